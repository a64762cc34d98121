/*
 * Binds a layout that consists only of an ImageButton, so the root is the whole binding and no
 * child lookups happen.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemOutlineSearchBinding implements ViewBinding {
    @NonNull
    private final ImageButton rootView;

    private ItemOutlineSearchBinding(@NonNull ImageButton rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ImageButton getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOutlineSearchBinding bind(@NonNull View rootView) {
        // An explicit check throws NullPointerException with the message "rootView" before the
        // cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The view passed in must be an ImageButton, or this cast fails.
        return new ItemOutlineSearchBinding((ImageButton) rootView);
    }
}
