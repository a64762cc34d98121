/*
 * Uses an ImageView itself as the root of a view binding; getRoot returns that view, and nothing
 * else is bound.
 */
package com.ixberel.media17.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CustomSlidingTabImageBinding implements ViewBinding {
    @NonNull
    private ImageView rootView;

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }
}
