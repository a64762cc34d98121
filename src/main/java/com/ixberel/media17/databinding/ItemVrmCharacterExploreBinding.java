/*
 * Binds the item_vrm_character_explore layout, whose only bound view is its FrameLayout root.
 * inflate creates the view tree and always passes it through bind, so both ways of building a
 * binding apply the same null check and cast.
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

public final class ItemVrmCharacterExploreBinding implements ViewBinding {

    @NonNull
    private final FrameLayout root;

    private ItemVrmCharacterExploreBinding(@NonNull FrameLayout rootView) {
        this.root = rootView;
    }

    @NonNull
    public static ItemVrmCharacterExploreBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ItemVrmCharacterExploreBinding((FrameLayout) rootView);
    }

    @NonNull
    public static ItemVrmCharacterExploreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for the
        // root from parent without adding it. The add, when requested, happens once, on the next
        // lines.
        View root = inflater.inflate(R.layout.item_vrm_character_explore, parent, false);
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
