/*
 * Holds a private ConstraintLayout rootView and returns it from getRoot; no child views, inflate
 * or bind method are declared.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Promotion banner item. */
public final class ItemPromotionBannerImageBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
