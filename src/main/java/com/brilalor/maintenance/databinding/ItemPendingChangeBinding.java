/*
 * Binds the item_pending_change layout, a MaterialCardView with approve and reject buttons and six
 * text views, to typed fields. Both inflate overloads end in bind, which finds every child by id
 * in declaration order. bind returns a complete holder or throws a NullPointerException naming the
 * first absent id, so no field of a returned instance is null.
 */
package com.brilalor.maintenance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilalor.maintenance.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemPendingChangeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton approveButton;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final MaterialButton rejectButton;

  @NonNull
  public final TextView requestTypeText;

  @NonNull
  public final TextView requesterText;

  @NonNull
  public final TextView sectorText;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView targetText;

  /**
   * Private; bind calls it only after all eight children are found.
   */
  private ItemPendingChangeBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton approveButton, @NonNull TextView dateText,
      @NonNull MaterialButton rejectButton, @NonNull TextView requestTypeText,
      @NonNull TextView requesterText, @NonNull TextView sectorText, @NonNull TextView summaryText,
      @NonNull TextView targetText) {
    this.rootView = rootView;
    this.approveButton = approveButton;
    this.dateText = dateText;
    this.rejectButton = rejectButton;
    this.requestTypeText = requestTypeText;
    this.requesterText = requesterText;
    this.sectorText = sectorText;
    this.summaryText = summaryText;
    this.targetText = targetText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPendingChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the card is inflated without container layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPendingChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the parent, if any, only supplies layout params. When
    // attachToParent is true the card is added to parent before bind runs, so a binding failure
    // leaves it attached.
    View root = inflater.inflate(R.layout.item_pending_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPendingChangeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup breaks with id still set to that child's id. For example, if
    // approveButton, dateText and rejectButton exist but requestTypeText does not, the message
    // names requestTypeText.
    missingId: {
      id = R.id.approveButton;
      MaterialButton approveButton = ViewBindings.findChildViewById(rootView, id);
      if (approveButton == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.rejectButton;
      MaterialButton rejectButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectButton == null) {
        break missingId;
      }

      id = R.id.requestTypeText;
      TextView requestTypeText = ViewBindings.findChildViewById(rootView, id);
      if (requestTypeText == null) {
        break missingId;
      }

      id = R.id.requesterText;
      TextView requesterText = ViewBindings.findChildViewById(rootView, id);
      if (requesterText == null) {
        break missingId;
      }

      id = R.id.sectorText;
      TextView sectorText = ViewBindings.findChildViewById(rootView, id);
      if (sectorText == null) {
        break missingId;
      }

      id = R.id.summaryText;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.targetText;
      TextView targetText = ViewBindings.findChildViewById(rootView, id);
      if (targetText == null) {
        break missingId;
      }

      // All eight lookups succeeded; the cast requires the root to be a MaterialCardView.
      return new ItemPendingChangeBinding((MaterialCardView) rootView, approveButton, dateText,
          rejectButton, requestTypeText, requesterText, sectorText, summaryText, targetText);
    }
    // The resource name gives a readable id in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
