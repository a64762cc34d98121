/*
 * View binding that only returns its private ConstraintLayout rootView from getRoot; it has no
 * child view fields and no factory methods.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** 2x1 program entrance item. */
public final class ItemProgram2x1EntranceBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
