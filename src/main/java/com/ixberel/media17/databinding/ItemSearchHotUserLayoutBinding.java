/*
 * Exposes a LinearLayout root through the ViewBinding getRoot contract, returning the value of its
 * private rootLayout field.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSearchHotUserLayoutBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootLayout;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}
