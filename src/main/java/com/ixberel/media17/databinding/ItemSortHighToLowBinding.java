/*
 * Wraps a LinearLayout root that has no child fields. ItemSortMethodOrderBinding calls bind() on a
 * view it has already found by ID, so this binding only checks for null and casts.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSortHighToLowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    private ItemSortHighToLowBinding(@NonNull LinearLayout rootLayout2) {
        this.rootLayout = rootLayout2;
    }

    @NonNull
    public static ItemSortHighToLowBinding bind(@NonNull View rootView) {
        // A non-null root that is not a LinearLayout throws ClassCastException in the cast below.
        if (rootView != null) {
            return new ItemSortHighToLowBinding((LinearLayout) rootView);
        }
        throw new NullPointerException("rootView");
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}
