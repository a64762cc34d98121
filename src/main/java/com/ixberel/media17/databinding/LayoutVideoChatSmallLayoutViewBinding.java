/*
 * Exposes the VideoChatSmallLayout stored in rootView as this view binding's root through getRoot;
 * the class holds no other views and has no factory methods.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.modules.videochatstream.customview.VideoChatSmallLayout;

public final class LayoutVideoChatSmallLayoutViewBinding implements ViewBinding {
    @NonNull
    private VideoChatSmallLayout rootView;

    @Override
    @NonNull
    public VideoChatSmallLayout getRoot() {
        return rootView;
    }
}
