/*
 * Binds a layout whose root is itself the InvertedRoundedView, with no child lookups. roundedView
 * and getRoot return the same object. bind only checks for null and casts, and no inflate method
 * is offered.
 */
package com.ixberel.media17.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.modules.hotlivev2.view.InvertedRoundedView;

public final class LayoutHotInverseRoundedViewR10Binding implements ViewBinding {
    @NonNull
    private final InvertedRoundedView rootView;

    @NonNull
    public final InvertedRoundedView roundedView;

    private LayoutHotInverseRoundedViewR10Binding(@NonNull InvertedRoundedView rootView,
            @NonNull InvertedRoundedView roundedView) {
        this.rootView = rootView;
        this.roundedView = roundedView;
    }

    @Override
    @NonNull
    public InvertedRoundedView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHotInverseRoundedViewR10Binding bind(@NonNull View rootView) {
        // A null root throws a NullPointerException carrying the message rootView before any cast.
        // A root of another type throws ClassCastException at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is the view itself, so roundedView is simply the cast root, and both
        // constructor arguments receive the same object.
        InvertedRoundedView roundedView = (InvertedRoundedView) rootView;

        return new LayoutHotInverseRoundedViewR10Binding((InvertedRoundedView) rootView,
                roundedView);
    }
}
