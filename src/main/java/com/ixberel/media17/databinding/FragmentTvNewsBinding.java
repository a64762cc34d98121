/*
 * Implements ViewBinding around a ScrollView root; getRoot returns the rootView field and the
 * class holds no other views.
 */
package com.ixberel.media17.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentTvNewsBinding implements ViewBinding {

    @NonNull
    private ScrollView rootView;

    @Override
    @NonNull
    public ScrollView getRoot() {
        return this.rootView;
    }
}
