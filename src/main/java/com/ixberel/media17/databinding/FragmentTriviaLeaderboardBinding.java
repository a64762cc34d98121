/*
 * Wraps a RelativeLayout root for ViewBinding: the private constructor stores the given layout,
 * getRoot returns that same instance, and no child views are bound.
 */
package com.ixberel.media17.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentTriviaLeaderboardBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    private FragmentTriviaLeaderboardBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
