/*
 * Implements ViewBinding by returning the RelativeLayout held in its rootView field from getRoot.
 */
package com.ixberel.media17.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentLiveEndTriviaBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
