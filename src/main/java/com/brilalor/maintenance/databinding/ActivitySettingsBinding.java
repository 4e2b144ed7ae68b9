/*
 * Binds the activity_settings layout, whose root is a ScrollView, to twelve typed fields: text
 * views, buttons and a MaterialSwitch. Callers create it through either inflate overload, which
 * ends in bind, or call bind directly on an already inflated tree. bind checks each child id in
 * declaration order and either returns a holder with every field set or throws a
 * NullPointerException naming the first absent id, so no field of a returned instance is null.
 */
package com.brilalor.maintenance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilalor.maintenance.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete ScrollView type; because bind casts to that type, the
   * layout root must be a ScrollView or binding fails with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView accountIdValue;

  @NonNull
  public final TextView accountNameValue;

  @NonNull
  public final TextView accountRoleValue;

  @NonNull
  public final TextView apiBaseUrlValue;

  @NonNull
  public final TextView appVersionValue;

  /**
   * The lookup result is cast to MaterialSwitch on assignment in bind, so a view of another class
   * under this id throws ClassCastException there rather than returning null.
   */
  @NonNull
  public final MaterialSwitch autoRefreshSwitch;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final MaterialButton checkUpdateButton;

  @NonNull
  public final MaterialButton managePermissionsButton;

  @NonNull
  public final MaterialButton manageUsersButton;

  @NonNull
  public final TextView settingsTitleText;

  @NonNull
  public final TextView updateStatusText;

  /**
   * Private so instances are built only by bind, after every lookup has succeeded; it only stores
   * references.
   */
  private ActivitySettingsBinding(@NonNull ScrollView rootView, @NonNull TextView accountIdValue,
      @NonNull TextView accountNameValue, @NonNull TextView accountRoleValue,
      @NonNull TextView apiBaseUrlValue, @NonNull TextView appVersionValue,
      @NonNull MaterialSwitch autoRefreshSwitch, @NonNull MaterialButton backButton,
      @NonNull MaterialButton checkUpdateButton, @NonNull MaterialButton managePermissionsButton,
      @NonNull MaterialButton manageUsersButton, @NonNull TextView settingsTitleText,
      @NonNull TextView updateStatusText) {
    this.rootView = rootView;
    this.accountIdValue = accountIdValue;
    this.accountNameValue = accountNameValue;
    this.accountRoleValue = accountRoleValue;
    this.apiBaseUrlValue = apiBaseUrlValue;
    this.appVersionValue = appVersionValue;
    this.autoRefreshSwitch = autoRefreshSwitch;
    this.backButton = backButton;
    this.checkUpdateButton = checkUpdateButton;
    this.managePermissionsButton = managePermissionsButton;
    this.manageUsersButton = manageUsersButton;
    this.settingsTitleText = settingsTitleText;
    this.updateStatusText = updateStatusText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent, when given, is used only to build the root's
    // layout params, and attaching happens separately below. Passing attachToParent true with a
    // null parent throws when addView is called.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is written before each lookup and read only after the block, which is left either by the
    // return or by a break, so a break leaves id at the first missing child. For example, if the
    // first five views exist but autoRefreshSwitch does not, the message names autoRefreshSwitch
    // and later ids are never checked.
    missingId: {
      id = R.id.accountIdValue;
      TextView accountIdValue = ViewBindings.findChildViewById(rootView, id);
      if (accountIdValue == null) {
        break missingId;
      }

      id = R.id.accountNameValue;
      TextView accountNameValue = ViewBindings.findChildViewById(rootView, id);
      if (accountNameValue == null) {
        break missingId;
      }

      id = R.id.accountRoleValue;
      TextView accountRoleValue = ViewBindings.findChildViewById(rootView, id);
      if (accountRoleValue == null) {
        break missingId;
      }

      id = R.id.apiBaseUrlValue;
      TextView apiBaseUrlValue = ViewBindings.findChildViewById(rootView, id);
      if (apiBaseUrlValue == null) {
        break missingId;
      }

      id = R.id.appVersionValue;
      TextView appVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (appVersionValue == null) {
        break missingId;
      }

      id = R.id.autoRefreshSwitch;
      MaterialSwitch autoRefreshSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoRefreshSwitch == null) {
        break missingId;
      }

      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.checkUpdateButton;
      MaterialButton checkUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (checkUpdateButton == null) {
        break missingId;
      }

      id = R.id.managePermissionsButton;
      MaterialButton managePermissionsButton = ViewBindings.findChildViewById(rootView, id);
      if (managePermissionsButton == null) {
        break missingId;
      }

      id = R.id.manageUsersButton;
      MaterialButton manageUsersButton = ViewBindings.findChildViewById(rootView, id);
      if (manageUsersButton == null) {
        break missingId;
      }

      id = R.id.settingsTitleText;
      TextView settingsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (settingsTitleText == null) {
        break missingId;
      }

      id = R.id.updateStatusText;
      TextView updateStatusText = ViewBindings.findChildViewById(rootView, id);
      if (updateStatusText == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null; the arguments follow the
      // constructor's parameter order.
      return new ActivitySettingsBinding((ScrollView) rootView, accountIdValue, accountNameValue,
          accountRoleValue, apiBaseUrlValue, appVersionValue, autoRefreshSwitch, backButton,
          checkUpdateButton, managePermissionsButton, manageUsersButton, settingsTitleText,
          updateStatusText);
    }
    // Resolves the id to its resource entry name so the exception message identifies the view
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
