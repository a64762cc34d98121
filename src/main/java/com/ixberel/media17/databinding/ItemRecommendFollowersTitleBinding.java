/*
 * Holds a private RelativeLayout rootView and returns it from getRoot; no child view fields,
 * inflate or bind are declared.
 */
package com.ixberel.media17.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Title View of Recommend Followers. */
public final class ItemRecommendFollowersTitleBinding implements ViewBinding {

    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
