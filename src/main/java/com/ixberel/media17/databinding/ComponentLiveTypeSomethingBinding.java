/*
 * Wraps an inflated layout whose root is a ConstraintLayout and holds typed references to its
 * image and text children, so callers need no repeated lookups. bind looks up each required child
 * by resource id in a fixed order: the image, then the text. The root itself serves as both
 * rootView and container. If a child is absent, bind throws a NullPointerException that names the
 * first one not found.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ComponentLiveTypeSomethingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView text;

    private ComponentLiveTypeSomethingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
            @NonNull ConstraintLayout container, @NonNull TextView text) {
        this.rootView = rootView;
        this.image = image;
        this.container = container;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentLiveTypeSomethingBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the view that was not found.
        int id;
        missingId: {
            id = 2131298788;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // The container needs no lookup because it is the root itself, so this cast is the
            // only check made on it; a root of another type fails here with ClassCastException.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = 2131302810;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            return new ComponentLiveTypeSomethingBinding((ConstraintLayout) rootView, image, container, text);
        }
        // id still holds the value set just before the failed lookup; if the text is missing, id
        // is the text's id, not the image's. getResourceName turns that id into a readable name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
