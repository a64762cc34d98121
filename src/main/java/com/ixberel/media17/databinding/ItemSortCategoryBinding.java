/*
 * Binds a layout whose whole content is a single Button, so no child lookups are needed. inflate()
 * builds the view from a fixed layout ID, and bind() wraps that root after a null check; getRoot()
 * returns the Button itself.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemSortCategoryBinding implements ViewBinding {
    @NonNull
    private final Button rootButton;

    private ItemSortCategoryBinding(@NonNull Button rootButton2) {
        this.rootButton = rootButton2;
    }

    @NonNull
    public static ItemSortCategoryBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException with the message rootView instead of producing a
        // binding around null.
        if (rootView != null) {
            return new ItemSortCategoryBinding((Button) rootView);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static ItemSortCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added to parent only when attachToParent is true,
        // which then requires a non-null parent.
        View root = inflater.inflate(2131493981, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public Button getRoot() {
        return this.rootButton;
    }
}
