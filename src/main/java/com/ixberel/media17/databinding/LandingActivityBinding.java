/*
 * Returns its stored FrameLayout field from getRoot for the ViewBinding interface; no bind or
 * inflate methods are declared here.
 */
package com.ixberel.media17.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LandingActivityBinding implements ViewBinding {

    @NonNull
    private FrameLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
