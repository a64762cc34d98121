/*
 * Exposes a LinearLayout as the root of a view binding, and getRoot returns the rootView field,
 * the only state held.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemMLevelPrivilegeViewBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
