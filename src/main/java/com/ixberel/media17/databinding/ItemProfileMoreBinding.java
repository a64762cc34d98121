/*
 * View binding that exposes a private RelativeLayout rootView through getRoot and declares nothing
 * else.
 */
package com.ixberel.media17.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** More item in Profile page. */
public final class ItemProfileMoreBinding implements ViewBinding {

    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
