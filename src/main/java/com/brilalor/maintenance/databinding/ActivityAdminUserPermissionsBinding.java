/*
 * Binds the admin user permissions layout. inflate creates the tree from
 * R.layout.activity_admin_user_permissions and passes its root to bind, which looks up sixteen
 * required views by id and stores them in public final fields. The lookups run one after another,
 * and any absent id aborts the whole bind with a NullPointerException. A caller therefore receives
 * either a binding whose every field is set or no binding at all. The fields all point into the
 * tree returned by getRoot, so that root is the view the caller must place on screen for the
 * fields to reach what the user sees.
 */
package com.brilalor.maintenance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilalor.maintenance.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class ActivityAdminUserPermissionsBinding implements ViewBinding {
    /**
     * Kept private and typed as the concrete layout class. getRoot is the only way out, and bind's
     * cast requires the layout's top element to be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialSwitch autoApproveSwitch;

    @NonNull
    public final MaterialButton backButton;

    @NonNull
    public final MaterialSwitch editAccessInfoSwitch;

    @NonNull
    public final MaterialSwitch editAddressSwitch;

    @NonNull
    public final MaterialSwitch editCitySwitch;

    @NonNull
    public final MaterialSwitch editCodeSwitch;

    @NonNull
    public final MaterialSwitch editNameSwitch;

    @NonNull
    public final MaterialSwitch editPersonalNoteSwitch;

    @NonNull
    public final MaterialSwitch editPostalCodeSwitch;

    @NonNull
    public final MaterialSwitch editSectorSwitch;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final MaterialButton reloadPermissionsButton;

    @NonNull
    public final MaterialButton savePermissionsButton;

    @NonNull
    public final TextView selectedUserText;

    @NonNull
    public final LinearLayout topBar;

    @NonNull
    public final Spinner userSpinner;

    private ActivityAdminUserPermissionsBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull MaterialSwitch autoApproveSwitch,
        @NonNull MaterialButton backButton,
        @NonNull MaterialSwitch editAccessInfoSwitch,
        @NonNull MaterialSwitch editAddressSwitch,
        @NonNull MaterialSwitch editCitySwitch,
        @NonNull MaterialSwitch editCodeSwitch,
        @NonNull MaterialSwitch editNameSwitch,
        @NonNull MaterialSwitch editPersonalNoteSwitch,
        @NonNull MaterialSwitch editPostalCodeSwitch,
        @NonNull MaterialSwitch editSectorSwitch,
        @NonNull TextView headerText,
        @NonNull MaterialButton reloadPermissionsButton,
        @NonNull MaterialButton savePermissionsButton,
        @NonNull TextView selectedUserText,
        @NonNull LinearLayout topBar,
        @NonNull Spinner userSpinner
    ) {
        this.rootView = rootView;
        this.autoApproveSwitch = autoApproveSwitch;
        this.backButton = backButton;
        this.editAccessInfoSwitch = editAccessInfoSwitch;
        this.editAddressSwitch = editAddressSwitch;
        this.editCitySwitch = editCitySwitch;
        this.editCodeSwitch = editCodeSwitch;
        this.editNameSwitch = editNameSwitch;
        this.editPersonalNoteSwitch = editPersonalNoteSwitch;
        this.editPostalCodeSwitch = editPostalCodeSwitch;
        this.editSectorSwitch = editSectorSwitch;
        this.headerText = headerText;
        this.reloadPermissionsButton = reloadPermissionsButton;
        this.savePermissionsButton = savePermissionsButton;
        this.selectedUserText = selectedUserText;
        this.topBar = topBar;
        this.userSpinner = userSpinner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object bind received as rootView, not a fresh inflation.
        return rootView;
    }

    @NonNull
    public static ActivityAdminUserPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for callers with no container: the root is inflated without a parent and left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAdminUserPermissionsBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // false is passed even when attachToParent is true. The inflater then still uses parent
        // for the root's layout params but returns the inflated root itself rather than parent,
        // and the manual addView below does the attaching.
        View root = inflater.inflate(R.layout.activity_admin_user_permissions, parent, false);
        if (attachToParent) {
            // Needs a non-null parent. A true flag with a null parent throws NullPointerException
            // here, before bind runs.
            parent.addView(root);
        }
        // bind gets the inflated root, so its cast to ConstraintLayout applies to the layout's top
        // element.
        return bind(root);
    }

    @NonNull
    public static ActivityAdminUserPermissionsBinding bind(@NonNull View rootView) {
        // Written before each lookup, so when the block is left early it holds exactly the id
        // whose view was not found.
        int id;
        missingId: {
            // Lookup order follows the field order. With both autoApproveSwitch and userSpinner
            // missing, the message names autoApproveSwitch.
            id = R.id.autoApproveSwitch;
            // The generic return is assigned to a typed local, so a view with this id but another
            // class fails with ClassCastException instead of counting as missing.
            MaterialSwitch autoApproveSwitch = ViewBindings.findChildViewById(rootView, id);
            if (autoApproveSwitch == null) {
                break missingId;
            }

            id = R.id.backButton;
            MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.editAccessInfoSwitch;
            MaterialSwitch editAccessInfoSwitch = ViewBindings.findChildViewById(rootView, id);
            if (editAccessInfoSwitch == null) {
                break missingId;
            }

            id = R.id.editAddressSwitch;
            MaterialSwitch editAddressSwitch = ViewBindings.findChildViewById(rootView, id);
            if (editAddressSwitch == null) {
                break missingId;
            }

            id = R.id.editCitySwitch;
            MaterialSwitch editCitySwitch = ViewBindings.findChildViewById(rootView, id);
            if (editCitySwitch == null) {
                break missingId;
            }

            id = R.id.editCodeSwitch;
            MaterialSwitch editCodeSwitch = ViewBindings.findChildViewById(rootView, id);
            if (editCodeSwitch == null) {
                break missingId;
            }

            id = R.id.editNameSwitch;
            MaterialSwitch editNameSwitch = ViewBindings.findChildViewById(rootView, id);
            if (editNameSwitch == null) {
                break missingId;
            }

            id = R.id.editPersonalNoteSwitch;
            MaterialSwitch editPersonalNoteSwitch = ViewBindings.findChildViewById(rootView, id);
            if (editPersonalNoteSwitch == null) {
                break missingId;
            }

            id = R.id.editPostalCodeSwitch;
            MaterialSwitch editPostalCodeSwitch = ViewBindings.findChildViewById(rootView, id);
            if (editPostalCodeSwitch == null) {
                break missingId;
            }

            id = R.id.editSectorSwitch;
            MaterialSwitch editSectorSwitch = ViewBindings.findChildViewById(rootView, id);
            if (editSectorSwitch == null) {
                break missingId;
            }

            id = R.id.headerText;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.reloadPermissionsButton;
            MaterialButton reloadPermissionsButton = ViewBindings.findChildViewById(rootView, id);
            if (reloadPermissionsButton == null) {
                break missingId;
            }

            id = R.id.savePermissionsButton;
            MaterialButton savePermissionsButton = ViewBindings.findChildViewById(rootView, id);
            if (savePermissionsButton == null) {
                break missingId;
            }

            id = R.id.selectedUserText;
            TextView selectedUserText = ViewBindings.findChildViewById(rootView, id);
            if (selectedUserText == null) {
                break missingId;
            }

            id = R.id.topBar;
            LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            // Last lookup. When only userSpinner is missing, fifteen views have already been found
            // and are dropped along with the thrown exception.
            id = R.id.userSpinner;
            Spinner userSpinner = ViewBindings.findChildViewById(rootView, id);
            if (userSpinner == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups succeeded. Every break above skips this return
            // and falls through to the code after the block.
            return new ActivityAdminUserPermissionsBinding((ConstraintLayout) rootView, autoApproveSwitch,
                backButton, editAccessInfoSwitch, editAddressSwitch, editCitySwitch, editCodeSwitch,
                editNameSwitch, editPersonalNoteSwitch, editPostalCodeSwitch, editSectorSwitch,
                headerText, reloadPermissionsButton, savePermissionsButton, selectedUserText, topBar,
                userSpinner);
        }
        // getResourceName returns "package:type/entry", e.g.
        // "com.brilalor.maintenance:id/userSpinner". An id unknown to these resources throws
        // Resources.NotFoundException instead of the NullPointerException below.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by the resource name, e.g. "Missing required
        // view with ID: com.brilalor.maintenance:id/editCitySwitch".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
