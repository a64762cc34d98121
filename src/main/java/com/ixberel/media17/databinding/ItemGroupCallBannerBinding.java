/*
 * Wraps a RelativeLayout root for the ViewBinding contract; getRoot returns the stored rootView
 * field and no child views are bound here.
 */
package com.ixberel.media17.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemGroupCallBannerBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;


    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }



}
