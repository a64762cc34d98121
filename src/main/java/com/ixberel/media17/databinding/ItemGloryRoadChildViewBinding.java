/*
 * Wraps a ConstraintLayout root for the ViewBinding contract; getRoot returns the stored rootView
 * field and nothing here looks up child views.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemGloryRoadChildViewBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;


    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }


}
