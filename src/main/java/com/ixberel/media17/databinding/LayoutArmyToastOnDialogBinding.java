/*
 * Returns its FrameLayout field as the ViewBinding root. The class has no bind or inflate, so
 * getRoot returns only what that field holds.
 */
package com.ixberel.media17.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutArmyToastOnDialogBinding implements ViewBinding {

    @NonNull
    private FrameLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
