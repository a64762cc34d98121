package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding with only a root LinearLayout field that getRoot returns. The class has
 * no constructor, inflate or bind.
 */
public final class LayoutIncentiveEnergyRankOffLiveTwoXTwoBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
