/*
 * Implements ViewBinding for a ConstraintLayout root; getRoot's covariant return type lets callers
 * use ConstraintLayout methods on rootView without a cast.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentUserProfilePhotoBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
