/*
 * Wraps the activity_main layout so callers reach its nine child views through typed final fields
 * rather than repeated id lookups. Both inflate methods build the view tree and pass its root to
 * bind. bind looks up each required child by id in a fixed order and constructs the holder only
 * when all are present. It therefore either returns a fully populated instance or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.brilalor.maintenance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilalor.maintenance.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; bind casts the given view to CoordinatorLayout, so a
   * layout with a different root type fails there with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton addInstallationFab;

  @NonNull
  public final MaterialButton adminRequestsButton;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView installationRecycler;

  @NonNull
  public final MaterialButton logoutButton;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final MaterialButton settingsButton;

  @NonNull
  public final Spinner sortSpinner;

  @NonNull
  public final TextView userInfoText;

  /**
   * Private, so every instance comes from bind after all nine children were found non-null; the
   * arguments are stored as given.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addInstallationFab,
      @NonNull MaterialButton adminRequestsButton, @NonNull TextView emptyText,
      @NonNull RecyclerView installationRecycler, @NonNull MaterialButton logoutButton,
      @NonNull EditText searchInput, @NonNull MaterialButton settingsButton,
      @NonNull Spinner sortSpinner, @NonNull TextView userInfoText) {
    this.rootView = rootView;
    this.addInstallationFab = addInstallationFab;
    this.adminRequestsButton = adminRequestsButton;
    this.emptyText = emptyText;
    this.installationRecycler = installationRecycler;
    this.logoutButton = logoutButton;
    this.searchInput = searchInput;
    this.settingsButton = settingsButton;
    this.sortSpinner = sortSpinner;
    this.userInfoText = userInfoText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching: a non-null parent only supplies layout
    // params here, and the explicit addView does the attaching. When attachToParent is true,
    // parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if it throws, root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before the lookup and breaks out on null, so after the block id
    // names exactly the missing view. If the fab and adminRequestsButton are found but emptyText
    // is not, id is R.id.emptyText at the throw.
    missingId: {
      id = R.id.addInstallationFab;
      FloatingActionButton addInstallationFab = ViewBindings.findChildViewById(rootView, id);
      if (addInstallationFab == null) {
        break missingId;
      }

      id = R.id.adminRequestsButton;
      MaterialButton adminRequestsButton = ViewBindings.findChildViewById(rootView, id);
      if (adminRequestsButton == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.installationRecycler;
      RecyclerView installationRecycler = ViewBindings.findChildViewById(rootView, id);
      if (installationRecycler == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      MaterialButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      MaterialButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.sortSpinner;
      Spinner sortSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sortSpinner == null) {
        break missingId;
      }

      id = R.id.userInfoText;
      TextView userInfoText = ViewBindings.findChildViewById(rootView, id);
      if (userInfoText == null) {
        break missingId;
      }

      return new ActivityMainBinding((CoordinatorLayout) rootView, addInstallationFab,
          adminRequestsButton, emptyText, installationRecycler, logoutButton, searchInput,
          settingsButton, sortSpinner, userInfoText);
    }
    // getResourceName converts the numeric id to its package:type/name form, so the message names
    // the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
