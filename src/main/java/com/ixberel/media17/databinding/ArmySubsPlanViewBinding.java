/*
 * Minimal view binding that holds only a root view and exposes it through getRoot.
 */
package com.ixberel.media17.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ArmySubsPlanViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /**
     * Private, and no factory method here calls it.
     */
    private ArmySubsPlanViewBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
