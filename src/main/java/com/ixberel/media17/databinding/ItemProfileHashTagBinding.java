/*
 * View binding whose getRoot returns its private rootView field, a TextView; it declares no view
 * fields or factory methods.
 */
package com.ixberel.media17.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** HashTag view in Profile page. */
public final class ItemProfileHashTagBinding implements ViewBinding {

    @NonNull
    private TextView rootView;

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }
}
