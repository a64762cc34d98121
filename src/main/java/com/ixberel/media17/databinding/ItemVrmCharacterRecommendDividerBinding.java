/*
 * Binds the item_vrm_character_recommend_divider layout, whose root is a LinearLayout with no
 * child views to find. bind validates and casts the root, inflate creates the layout and routes it
 * through bind, and getRoot returns the stored root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.R;

public final class ItemVrmCharacterRecommendDividerBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    private ItemVrmCharacterRecommendDividerBinding(@NonNull LinearLayout rootView) {
        this.root = rootView;
    }

    @NonNull
    public static ItemVrmCharacterRecommendDividerBinding bind(@NonNull View rootView) {
        // Rejects a null root before the cast. A non-null view that is not a LinearLayout fails at
        // the cast with ClassCastException instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ItemVrmCharacterRecommendDividerBinding((LinearLayout) rootView);
    }

    @NonNull
    public static ItemVrmCharacterRecommendDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_vrm_character_recommend_divider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }
}
