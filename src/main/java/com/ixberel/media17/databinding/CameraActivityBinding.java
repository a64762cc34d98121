/*
 * View binding whose only member is the root RelativeLayout returned by getRoot; it has no
 * inflate, bind or child view fields.
 */
package com.ixberel.media17.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CameraActivityBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
