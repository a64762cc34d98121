/*
 * Returns its ConstraintLayout field as the ViewBinding root. The class declares no constructor,
 * bind or inflate, so getRoot returns whatever that field holds.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LaborRewardPagerBaseBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
