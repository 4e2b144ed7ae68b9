/*
 * Binds the admin users layout, R.layout.activity_admin_users, whose seventeen required views
 * include text inputs, role and user spinners and action buttons. Either inflate overload builds
 * the tree and hands its root to bind, and bind can also wrap a tree inflated by other means. bind
 * resolves each id in turn under the root and keeps the found views in public final fields. At the
 * first id it cannot find it throws NullPointerException, so no partly filled binding is ever
 * returned. getRoot gives back the root the fields live under.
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
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityAdminUsersBinding implements ViewBinding {
    /**
     * The root is held privately while the view fields are public, so callers reach views
     * directly. All are final, so a binding stays tied to the one tree it was built from.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton backButton;

    @NonNull
    public final MaterialButton changePasswordButton;

    @NonNull
    public final TextInputEditText createFullNameInput;

    @NonNull
    public final TextInputEditText createPasswordInput;

    @NonNull
    public final Spinner createRoleSpinner;

    @NonNull
    public final MaterialButton createUserButton;

    @NonNull
    public final TextInputEditText createUsernameInput;

    @NonNull
    public final MaterialButton deleteUserButton;

    @NonNull
    public final TextInputEditText editFullNameInput;

    @NonNull
    public final Spinner editRoleSpinner;

    @NonNull
    public final Spinner existingUserSpinner;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final TextInputEditText newPasswordInput;

    @NonNull
    public final MaterialButton reloadUsersButton;

    @NonNull
    public final MaterialButton saveUserButton;

    @NonNull
    public final TextView selectedUserText;

    @NonNull
    public final LinearLayout topBar;

    /**
     * Argument order matches the field order and the call in bind. Many parameters share a type:
     * five TextInputEditText, three Spinner and six MaterialButton. Swapping two of the same type
     * would still compile and bind the wrong view.
     */
    private ActivityAdminUsersBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull MaterialButton backButton,
        @NonNull MaterialButton changePasswordButton,
        @NonNull TextInputEditText createFullNameInput,
        @NonNull TextInputEditText createPasswordInput,
        @NonNull Spinner createRoleSpinner,
        @NonNull MaterialButton createUserButton,
        @NonNull TextInputEditText createUsernameInput,
        @NonNull MaterialButton deleteUserButton,
        @NonNull TextInputEditText editFullNameInput,
        @NonNull Spinner editRoleSpinner,
        @NonNull Spinner existingUserSpinner,
        @NonNull TextView headerText,
        @NonNull TextInputEditText newPasswordInput,
        @NonNull MaterialButton reloadUsersButton,
        @NonNull MaterialButton saveUserButton,
        @NonNull TextView selectedUserText,
        @NonNull LinearLayout topBar
    ) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.changePasswordButton = changePasswordButton;
        this.createFullNameInput = createFullNameInput;
        this.createPasswordInput = createPasswordInput;
        this.createRoleSpinner = createRoleSpinner;
        this.createUserButton = createUserButton;
        this.createUsernameInput = createUsernameInput;
        this.deleteUserButton = deleteUserButton;
        this.editFullNameInput = editFullNameInput;
        this.editRoleSpinner = editRoleSpinner;
        this.existingUserSpinner = existingUserSpinner;
        this.headerText = headerText;
        this.newPasswordInput = newPasswordInput;
        this.reloadUsersButton = reloadUsersButton;
        this.saveUserButton = saveUserButton;
        this.selectedUserText = selectedUserText;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Gives back the ConstraintLayout that bind was called with, so the caller can place it on
        // screen.
        return rootView;
    }

    @NonNull
    public static ActivityAdminUsersBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false. The returned root has no parent,
        // and the caller decides where it goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAdminUsersBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater is told not to attach, so it returns the layout's own root, which bind
        // needs. If it attached, it would return parent instead, and parent still provides the
        // root's layout params either way.
        View root = inflater.inflate(R.layout.activity_admin_users, parent, false);
        if (attachToParent) {
            // Attaching only here, after inflation, keeps parent out of the returned view. With
            // attachToParent true, parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAdminUsersBinding bind(@NonNull View rootView) {
        // Holds the id being looked up. If the block exits early, it still names that id for the
        // message below.
        int id;
        missingId: {
            // First of seventeen checks. If backButton is missing, no other lookup runs.
            id = R.id.backButton;
            MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.changePasswordButton;
            MaterialButton changePasswordButton = ViewBindings.findChildViewById(rootView, id);
            if (changePasswordButton == null) {
                break missingId;
            }

            id = R.id.createFullNameInput;
            // TextInputEditText is checked like any other view: a null result ends the bind,
            // regardless of what text the field would hold.
            TextInputEditText createFullNameInput = ViewBindings.findChildViewById(rootView, id);
            if (createFullNameInput == null) {
                break missingId;
            }

            id = R.id.createPasswordInput;
            TextInputEditText createPasswordInput = ViewBindings.findChildViewById(rootView, id);
            if (createPasswordInput == null) {
                break missingId;
            }

            id = R.id.createRoleSpinner;
            // A found view with this id that is not a Spinner throws ClassCastException at this
            // assignment rather than being treated as missing.
            Spinner createRoleSpinner = ViewBindings.findChildViewById(rootView, id);
            if (createRoleSpinner == null) {
                break missingId;
            }

            id = R.id.createUserButton;
            MaterialButton createUserButton = ViewBindings.findChildViewById(rootView, id);
            if (createUserButton == null) {
                break missingId;
            }

            id = R.id.createUsernameInput;
            TextInputEditText createUsernameInput = ViewBindings.findChildViewById(rootView, id);
            if (createUsernameInput == null) {
                break missingId;
            }

            id = R.id.deleteUserButton;
            MaterialButton deleteUserButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteUserButton == null) {
                break missingId;
            }

            id = R.id.editFullNameInput;
            TextInputEditText editFullNameInput = ViewBindings.findChildViewById(rootView, id);
            if (editFullNameInput == null) {
                break missingId;
            }

            id = R.id.editRoleSpinner;
            Spinner editRoleSpinner = ViewBindings.findChildViewById(rootView, id);
            if (editRoleSpinner == null) {
                break missingId;
            }

            id = R.id.existingUserSpinner;
            Spinner existingUserSpinner = ViewBindings.findChildViewById(rootView, id);
            if (existingUserSpinner == null) {
                break missingId;
            }

            id = R.id.headerText;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.newPasswordInput;
            TextInputEditText newPasswordInput = ViewBindings.findChildViewById(rootView, id);
            if (newPasswordInput == null) {
                break missingId;
            }

            id = R.id.reloadUsersButton;
            MaterialButton reloadUsersButton = ViewBindings.findChildViewById(rootView, id);
            if (reloadUsersButton == null) {
                break missingId;
            }

            id = R.id.saveUserButton;
            MaterialButton saveUserButton = ViewBindings.findChildViewById(rootView, id);
            if (saveUserButton == null) {
                break missingId;
            }

            id = R.id.selectedUserText;
            TextView selectedUserText = ViewBindings.findChildViewById(rootView, id);
            if (selectedUserText == null) {
                break missingId;
            }

            // Final check. Leaving the block from here or from any earlier break skips the return
            // below.
            id = R.id.topBar;
            LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout. Any other root class
            // throws ClassCastException here, even after every child was found.
            return new ActivityAdminUsersBinding((ConstraintLayout) rootView, backButton, changePasswordButton,
                createFullNameInput, createPasswordInput, createRoleSpinner, createUserButton, createUsernameInput,
                deleteUserButton, editFullNameInput, editRoleSpinner, existingUserSpinner, headerText,
                newPasswordInput, reloadUsersButton, saveUserButton, selectedUserText, topBar);
        }
        // Turns the numeric id into a readable name for the message, such as
        // "com.brilalor.maintenance:id/topBar".
        String missingId = rootView.getResources().getResourceName(id);
        // No binding is returned on failure, so callers never see one with some fields unset.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
