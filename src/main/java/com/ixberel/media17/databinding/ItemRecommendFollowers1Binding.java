/*
 * View binding that only returns its private RelativeLayout rootView from getRoot; it has no child
 * views or factories.
 */
package com.ixberel.media17.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Item view of Recommend Followers. */
public final class ItemRecommendFollowers1Binding implements ViewBinding {

    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
