/*
 * Implements ViewBinding for a LinearLayout root; its one field, rootView, is returned unchanged
 * by getRoot and no child views are kept.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentTwoButtonAlertDialogBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
