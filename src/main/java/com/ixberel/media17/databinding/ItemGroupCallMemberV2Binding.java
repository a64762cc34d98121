/*
 * Wraps a LinearLayout root for the ViewBinding contract; getRoot returns the stored rootView
 * field with no child views bound.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemGroupCallMemberV2Binding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;


    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
