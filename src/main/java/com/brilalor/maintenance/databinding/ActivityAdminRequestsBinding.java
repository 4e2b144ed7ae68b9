/*
 * Holds direct references to the views of the admin requests screen so callers skip repeated
 * lookups. inflate builds the view tree from R.layout.activity_admin_requests and hands its root
 * to bind, which finds each required child by id and either returns a filled instance or throws.
 * bind can also be called on its own for a tree inflated elsewhere. Once built, every field refers
 * to a view inside the tree returned by getRoot.
 */
package com.brilalor.maintenance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilalor.maintenance.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityAdminRequestsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton backButton;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final RecyclerView pendingRecycler;

    @NonNull
    public final LinearLayout topBar;

    private ActivityAdminRequestsBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull MaterialButton backButton,
        @NonNull TextView emptyText,
        @NonNull RecyclerView pendingRecycler,
        @NonNull LinearLayout topBar
    ) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.emptyText = emptyText;
        this.pendingRecycler = pendingRecycler;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAdminRequestsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, no container supplies layout params for the root, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAdminRequestsBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // false is passed even when attaching is wanted, so the inflater still uses parent for the
        // root's layout params but returns the inflated root rather than parent. Attaching happens
        // once, in the next lines.
        View root = inflater.inflate(R.layout.activity_admin_requests, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAdminRequestsBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order and stop at the first null. id always holds the last id
        // tried, so the message names the first missing view, e.g.
        // "com.brilalor.maintenance:id/backButton".
        missingId: {
            id = R.id.backButton;
            MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.emptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.pendingRecycler;
            RecyclerView pendingRecycler = ViewBindings.findChildViewById(rootView, id);
            if (pendingRecycler == null) {
                break missingId;
            }

            id = R.id.topBar;
            LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout. Any other root class
            // throws ClassCastException here, even after all four lookups passed.
            return new ActivityAdminRequestsBinding((ConstraintLayout) rootView, backButton, emptyText,
                pendingRecycler, topBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
