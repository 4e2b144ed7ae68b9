/*
 * Binds the dialog_edit_installation layout, a ScrollView holding eight TextInputEditText fields,
 * to typed references. inflate builds the tree and calls bind, which looks up each input by id in
 * declaration order and constructs the holder only once all eight are found. A missing input ends
 * binding with a NullPointerException that names its id.
 */
package com.brilalor.maintenance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilalor.maintenance.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogEditInstallationBinding implements ViewBinding {
  /**
   * Holds the view bind received, cast to ScrollView; getRoot returns it with that concrete type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText accessInfoInput;

  @NonNull
  public final TextInputEditText addressInput;

  @NonNull
  public final TextInputEditText cityInput;

  @NonNull
  public final TextInputEditText codeInput;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputEditText personalNoteInput;

  @NonNull
  public final TextInputEditText postalCodeInput;

  @NonNull
  public final TextInputEditText sectorInput;

  /**
   * Private constructor; only bind calls it, and only after every input has been found.
   */
  private DialogEditInstallationBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText accessInfoInput, @NonNull TextInputEditText addressInput,
      @NonNull TextInputEditText cityInput, @NonNull TextInputEditText codeInput,
      @NonNull TextInputEditText nameInput, @NonNull TextInputEditText personalNoteInput,
      @NonNull TextInputEditText postalCodeInput, @NonNull TextInputEditText sectorInput) {
    this.rootView = rootView;
    this.accessInfoInput = accessInfoInput;
    this.addressInput = addressInput;
    this.cityInput = cityInput;
    this.codeInput = codeInput;
    this.nameInput = nameInput;
    this.personalNoteInput = personalNoteInput;
    this.postalCodeInput = postalCodeInput;
    this.sectorInput = sectorInput;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditInstallationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the root carries no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching; a non-null parent only shapes the root's layout params,
    // and addView below attaches it when requested. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_edit_installation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditInstallationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Leaving the block by break skips the return, so only the throw below follows, with id
    // holding the first missing input. For example, id is R.id.codeInput when accessInfoInput,
    // addressInput and cityInput exist but codeInput does not.
    missingId: {
      id = R.id.accessInfoInput;
      TextInputEditText accessInfoInput = ViewBindings.findChildViewById(rootView, id);
      if (accessInfoInput == null) {
        break missingId;
      }

      id = R.id.addressInput;
      TextInputEditText addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = R.id.cityInput;
      TextInputEditText cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.codeInput;
      TextInputEditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.nameInput;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.personalNoteInput;
      TextInputEditText personalNoteInput = ViewBindings.findChildViewById(rootView, id);
      if (personalNoteInput == null) {
        break missingId;
      }

      id = R.id.postalCodeInput;
      TextInputEditText postalCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (postalCodeInput == null) {
        break missingId;
      }

      id = R.id.sectorInput;
      TextInputEditText sectorInput = ViewBindings.findChildViewById(rootView, id);
      if (sectorInput == null) {
        break missingId;
      }

      // All eight inputs are non-null here; a root that is not a ScrollView throws
      // ClassCastException at this cast.
      return new DialogEditInstallationBinding((ScrollView) rootView, accessInfoInput, addressInput,
          cityInput, codeInput, nameInput, personalNoteInput, postalCodeInput, sectorInput);
    }
    // Names the missing id by its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
