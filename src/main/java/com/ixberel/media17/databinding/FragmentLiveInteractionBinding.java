/*
 * Binds a layout whose root is a FrameLayout with no bound children: inflate builds the tree, and
 * bind checks and casts the root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FragmentLiveInteractionBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private FragmentLiveInteractionBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentLiveInteractionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached with layout params derived from the parent, adds the root to the
        // parent only if asked, then binds.
        View root = inflater.inflate(2131493537, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLiveInteractionBinding bind(@NonNull View rootView) {
        // A null root yields a NullPointerException with the message rootView; a root of any type
        // other than FrameLayout fails the cast.
        if (rootView != null) {
            return new FragmentLiveInteractionBinding((FrameLayout) rootView);
        }
        throw new NullPointerException("rootView");
    }
}
