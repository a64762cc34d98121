/*
 * Implements ViewBinding with a LinearLayout root: the single rootView field is what getRoot
 * returns, with no child views held.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentTvCommentBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
