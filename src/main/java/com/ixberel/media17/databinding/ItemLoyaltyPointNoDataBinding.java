/*
 * Binds an inflated layout with a ConstraintLayout root, one ImageView child and one TextView
 * child. inflate creates the view tree and hands it to bind. bind looks up each child by resource
 * id and throws a NullPointerException naming the first id it cannot find. The resulting instance
 * only stores the views for callers to use.
 */
package com.ixberel.media17.databinding;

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

public final class ItemLoyaltyPointNoDataBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView message;

    private ItemLoyaltyPointNoDataBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon, @NonNull TextView message) {
        this.rootView = rootView;
        this.icon = icon;
        this.message = message;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLoyaltyPointNoDataBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so breaking out of this block leaves id holding
        // the first view that was not found.
        missingId: {
            id = 2131299095;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = 2131302457;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            return new ItemLoyaltyPointNoDataBinding((ConstraintLayout) rootView, icon, message);
        }
        // Reached only when a child is missing; the resource name makes the exception message
        // readable instead of showing a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemLoyaltyPointNoDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach set to false lets the inflater build layout params
        // from parent without adding the view. parent must be non-null when attachToParent is
        // true, because addView is then called on it.
        View root = inflater.inflate(2131493902, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
