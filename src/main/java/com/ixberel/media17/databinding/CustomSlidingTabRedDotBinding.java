/*
 * Binds a ConstraintLayout root holding a text view and a red dot image. inflate always inflates
 * without attaching, adds the root to parent itself only when attachToParent is true, and passes
 * the new root to bind. bind finds the text and then the image by id, and throws a
 * NullPointerException naming the first one missing.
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

public final class CustomSlidingTabRedDotBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView text;

    @NonNull
    public final ImageView redDot;

    private CustomSlidingTabRedDotBinding(@NonNull ConstraintLayout rootView, @NonNull TextView text,
            @NonNull ImageView redDot) {
        this.rootView = rootView;
        this.text = text;
        this.redDot = redDot;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomSlidingTabRedDotBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater apply the parent's layout params to the root
        // without adding it, so the addView below is the only attach.
        View root = inflater.inflate(2131493207, parent, false);
        if (attachToParent) {
            // This line runs only when attachToParent is true, and then parent must be non-null
            // despite its Nullable mark.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomSlidingTabRedDotBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the view that was not found.
        int id;
        missingId: {
            id = 2131300718;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = 2131300865;
            ImageView redDot = ViewBindings.findChildViewById(rootView, id);
            if (redDot == null) {
                break missingId;
            }

            return new CustomSlidingTabRedDotBinding((ConstraintLayout) rootView, text, redDot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
