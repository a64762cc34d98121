/*
 * Wraps a layout whose root is a FrameLayout and that exposes no child views; inflate creates it,
 * and bind only checks and casts the root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FragmentLiveEndBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private FragmentLiveEndBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentLiveEndBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131493533, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLiveEndBinding bind(@NonNull View rootView) {
        // A null root throws a NullPointerException with the message rootView; a root that is not
        // a FrameLayout fails the cast with a ClassCastException, and no children are looked up.
        if (rootView != null) {
            return new FragmentLiveEndBinding((FrameLayout) rootView);
        }
        throw new NullPointerException("rootView");
    }
}
