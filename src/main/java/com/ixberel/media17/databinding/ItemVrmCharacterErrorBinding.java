/*
 * Wraps the FrameLayout root of the item_vrm_character_error layout as a ViewBinding. The layout
 * has no child views to look up, so bind only checks and casts the root, and inflate builds the
 * view tree and hands it to bind.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.R;

public final class ItemVrmCharacterErrorBinding implements ViewBinding {

    @NonNull
    private final FrameLayout root;

    private ItemVrmCharacterErrorBinding(@NonNull FrameLayout rootView) {
        this.root = rootView;
    }

    @NonNull
    public static ItemVrmCharacterErrorBinding bind(@NonNull View rootView) {
        // With no child lookups, this check is the only guard against a null root. The cast below
        // then requires a FrameLayout and throws ClassCastException for any other view type.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ItemVrmCharacterErrorBinding((FrameLayout) rootView);
    }

    @NonNull
    public static ItemVrmCharacterErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_vrm_character_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.root;
    }
}
