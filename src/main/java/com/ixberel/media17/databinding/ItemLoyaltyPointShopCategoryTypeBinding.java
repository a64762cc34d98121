/*
 * Binds a layout whose root is itself a single TextView, so the binding's root and its label field
 * refer to the same view object.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemLoyaltyPointShopCategoryTypeBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView label;

    private ItemLoyaltyPointShopCategoryTypeBinding(@NonNull TextView rootView,
            @NonNull TextView label) {
        this.rootView = rootView;
        this.label = label;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLoyaltyPointShopCategoryTypeBinding bind(@NonNull View rootView) {
        // Casting null would succeed silently, so this check is what stops a null root from being
        // stored in both fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookup is needed, because the root is cast to TextView. This throws
        // ClassCastException if the inflated layout has any other root type.
        TextView label = (TextView) rootView;

        return new ItemLoyaltyPointShopCategoryTypeBinding((TextView) rootView, label);
    }

    @NonNull
    public static ItemLoyaltyPointShopCategoryTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131493905, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
