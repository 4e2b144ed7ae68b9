/*
 * Binds the login layout, R.layout.activity_login. inflate builds the tree, and bind looks up
 * seven required views by id and stores them in public final fields behind a ConstraintLayout
 * root. The username and password entries are each bound twice, as a TextInputLayout and as a
 * TextInputEditText under separate ids, so both objects are available to callers. bind either
 * returns a complete binding or throws, so code holding one can use every field without null
 * checks.
 */
package com.brilalor.maintenance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilalor.maintenance.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton loginButton;

    @NonNull
    public final ImageView loginLogo;

    @NonNull
    public final TextView loginTitle;

    @NonNull
    public final TextInputEditText passwordInput;

    @NonNull
    public final TextInputLayout passwordLayout;

    @NonNull
    public final TextInputEditText usernameInput;

    @NonNull
    public final TextInputLayout usernameLayout;

    /**
     * Only bind calls this, after all seven views were found.
     */
    private ActivityLoginBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull MaterialButton loginButton,
        @NonNull ImageView loginLogo,
        @NonNull TextView loginTitle,
        @NonNull TextInputEditText passwordInput,
        @NonNull TextInputLayout passwordLayout,
        @NonNull TextInputEditText usernameInput,
        @NonNull TextInputLayout usernameLayout
    ) {
        this.rootView = rootView;
        this.loginButton = loginButton;
        this.loginLogo = loginLogo;
        this.loginTitle = loginTitle;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.usernameInput = usernameInput;
        this.usernameLayout = usernameLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: no parent supplies layout params, and the caller must add the root
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Attach stays false here so the inflater returns the layout's own root, which bind needs,
        // while parent still shapes that root's layout params.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            // With attachToParent true, a null parent throws NullPointerException here, before any
            // lookup.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first missing view in field order, e.g.
     * "com.brilalor.maintenance:id/loginButton" when the button is absent. A root that is not a
     * ConstraintLayout fails with ClassCastException instead.
     */
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Set before each lookup, so at the throw it names the id that came back null.
        int id;
        missingId: {
            // The login button is checked first. Failure here means none of the other six lookups
            // run.
            id = R.id.loginButton;
            MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.loginLogo;
            ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
            if (loginLogo == null) {
                break missingId;
            }

            id = R.id.loginTitle;
            TextView loginTitle = ViewBindings.findChildViewById(rootView, id);
            if (loginTitle == null) {
                break missingId;
            }

            id = R.id.passwordInput;
            TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }

            id = R.id.passwordLayout;
            // passwordLayout is looked up separately from passwordInput, so both ids must be
            // present in the layout. A missing passwordLayout fails the bind even when
            // passwordInput was found.
            TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordLayout == null) {
                break missingId;
            }

            id = R.id.usernameInput;
            TextInputEditText usernameInput = ViewBindings.findChildViewById(rootView, id);
            if (usernameInput == null) {
                break missingId;
            }

            id = R.id.usernameLayout;
            TextInputLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
            if (usernameLayout == null) {
                break missingId;
            }

            // Argument order mirrors the constructor. The two edit texts share a type, as do the
            // two layouts, so swapping either pair here would still compile and bind the wrong
            // views.
            return new ActivityLoginBinding((ConstraintLayout) rootView, loginButton, loginLogo, loginTitle,
                passwordInput, passwordLayout, usernameInput, usernameLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message joins the fixed prefix with the resource name, e.g. "Missing required view
        // with ID: com.brilalor.maintenance:id/usernameLayout".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
