/*
 * Returns a root LinearLayout from getRoot, the only method ViewBinding requires; no inflate, bind
 * or child views appear here.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Generated from layout {@code R.layout.dialog_limited_good_rule}.
 */
public final class DialogLimitedGoodRuleBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
