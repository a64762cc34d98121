/*
 * Binds a layout that is a single TextView. The root is the text view itself, so valueText and
 * getRoot return the same object, and bind performs no child lookups.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutLaborRewardToastBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView valueText;

    private LayoutLaborRewardToastBinding(@NonNull TextView rootView,
            @NonNull TextView valueText) {
        this.rootView = rootView;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLaborRewardToastBinding bind(@NonNull View rootView) {
        // A null root throws a NullPointerException with the message rootView. A root that is not
        // a TextView throws ClassCastException at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        TextView valueText = (TextView) rootView;

        return new LayoutLaborRewardToastBinding((TextView) rootView, valueText);
    }
}
