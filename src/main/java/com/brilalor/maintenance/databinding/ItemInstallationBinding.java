/*
 * Binds the item_installation layout, a MaterialCardView holding six text views and an edit
 * button, to typed fields. inflate creates the card and passes it to bind, which checks each child
 * by id in declaration order and builds the holder only when none is missing. Otherwise bind
 * throws a NullPointerException naming the first missing id.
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

public final class ItemInstallationBinding implements ViewBinding {
  /**
   * bind casts the root to MaterialCardView, so the layout's root must be that type or binding
   * fails with ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView accessText;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final MaterialButton editButton;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView personalText;

  @NonNull
  public final TextView sectorText;

  private ItemInstallationBinding(@NonNull MaterialCardView rootView, @NonNull TextView accessText,
      @NonNull TextView addressText, @NonNull TextView codeText, @NonNull MaterialButton editButton,
      @NonNull TextView nameText, @NonNull TextView personalText, @NonNull TextView sectorText) {
    this.rootView = rootView;
    this.accessText = accessText;
    this.addressText = addressText;
    this.codeText = codeText;
    this.editButton = editButton;
    this.nameText = nameText;
    this.personalText = personalText;
    this.sectorText = sectorText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInstallationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only for layout params, and attaching is done by addView.
   * Passing a container with attachToParent false gives the card that container's layout params
   * without adding it.
   */
  @NonNull
  public static ItemInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_installation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInstallationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so on break it names the missing child. With accessText,
    // addressText and codeText present but editButton absent, the exception names editButton and
    // the remaining three are not checked.
    missingId: {
      id = R.id.accessText;
      TextView accessText = ViewBindings.findChildViewById(rootView, id);
      if (accessText == null) {
        break missingId;
      }

      id = R.id.addressText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.codeText;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.editButton;
      MaterialButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.personalText;
      TextView personalText = ViewBindings.findChildViewById(rootView, id);
      if (personalText == null) {
        break missingId;
      }

      id = R.id.sectorText;
      TextView sectorText = ViewBindings.findChildViewById(rootView, id);
      if (sectorText == null) {
        break missingId;
      }

      // Only reached when all seven children were found.
      return new ItemInstallationBinding((MaterialCardView) rootView, accessText, addressText,
          codeText, editButton, nameText, personalText, sectorText);
    }
    // Converts the id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
