/*
 * Returns a root RelativeLayout from getRoot, the single ViewBinding method; no inflate, bind or
 * child-view fields are declared.
 */
package com.ixberel.media17.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Generated from layout {@code R.layout.dialog_live_end}.
 */
public final class DialogLiveEndBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
