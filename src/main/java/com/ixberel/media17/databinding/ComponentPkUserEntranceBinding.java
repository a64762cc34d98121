/*
 * Binds a ConstraintLayout root with one required text child, which bind finds. The constructor
 * itself fetches two more views, entranceLayout and entranceText, by calling findViewById on the
 * root with generated R ids. Because those two are looked up in the constructor, bind does not
 * check them. Only the text child can trigger the missing-view NullPointerException.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ComponentPkUserEntranceBinding implements ViewBinding {
    @NonNull
    public final android.widget.TextView entranceText;

    @NonNull
    public final android.view.View entranceLayout;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView text;

    private ComponentPkUserEntranceBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull TextView text) {
        this.rootView = rootView;
        this.container = container;
        this.text = text;
        // Runs after rootView is assigned, because it searches the root's descendants through that
        // field; moving it above the first assignment would dereference an unset field.
        this.entranceLayout = this.rootView.findViewById(com.ixberel.media17.R.id.entrance_layout);
        this.entranceText = this.rootView.findViewById(com.ixberel.media17.R.id.entrance_text);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentPkUserEntranceBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the view that was not found.
        int id;
        missingId: {
            // The root itself is the container, so this cast is the only check on it, and it
            // happens before the text lookup.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = 2131300511;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            return new ComponentPkUserEntranceBinding((ConstraintLayout) rootView, container, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
