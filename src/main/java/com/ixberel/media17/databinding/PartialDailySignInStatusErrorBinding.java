/*
 * Holds a ConstraintLayout as its root view and returns it from getRoot, the single method
 * ViewBinding requires.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PartialDailySignInStatusErrorBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout root;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
