/*
 * Binds a vote result bar with a RelativeLayout root, also exposed as bar, and four required
 * children: left, right, star and textView. inflate builds the tree without attaching it, adds it
 * to parent only when asked, and calls bind. bind casts the root first, then looks up the children
 * in order and throws with the resource name of the first one missing.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutVoteResultBarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout bar;

    @NonNull
    public final View left;

    @NonNull
    public final View right;

    @NonNull
    public final ImageView star;

    @NonNull
    public final TextView textView;

    private LayoutVoteResultBarBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout bar, @NonNull View left, @NonNull View right,
            @NonNull ImageView star, @NonNull TextView textView) {
        this.rootView = rootView;
        this.bar = bar;
        this.left = left;
        this.right = right;
        this.star = star;
        this.textView = textView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutVoteResultBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the call returns the bar's own root, which is what bind must
        // receive; attaching happens only if attachToParent is true.
        View root = inflater.inflate(2131494194, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutVoteResultBarBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root of another type fails with ClassCastException
        // before any missing-view check.
        RelativeLayout bar = (RelativeLayout) rootView;
        int id;
        missingId: {
            id = 2131303215;
            // left and right are typed as plain Views, so a view of any type with those ids
            // passes.
            View left = ViewBindings.findChildViewById(rootView, id);
            if (left != null) {
                id = 2131303220;
                View right = ViewBindings.findChildViewById(rootView, id);
                if (right != null) {
                    id = 2131303222;
                    ImageView star = ViewBindings.findChildViewById(rootView, id);
                    if (star != null) {
                        id = 2131303252;
                        TextView textView = ViewBindings.findChildViewById(rootView, id);
                        if (textView != null) {
                            return new LayoutVoteResultBarBinding((RelativeLayout) rootView, bar, left,
                                    right, star, textView);
                        }
                    }
                }
            }
            // Reached when right, star or textView is missing. A missing left skips the outer if
            // and ends the block the same way.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
