/*
 * Binds a FrameLayout-rooted banner item. bind requires two image children, bannerA and bannerB,
 * checked in that order. The constructor then fetches a third image from the root, and bind does
 * not check it. inflate creates the view from a numeric layout resource, attaches it only on
 * request, and always finishes through bind.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHomeHotBannerBinding implements ViewBinding {
    @NonNull
    public final android.widget.ImageView uiBannerImgV;

    @NonNull
    public final ImageView bannerA;
    @NonNull
    public final ImageView bannerB;
    @NonNull
    private final FrameLayout rootView;

    private ItemHomeHotBannerBinding(@NonNull FrameLayout frameLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2) {
        // rootView must be set before the lookup below, which searches from it.
        this.rootView = frameLayout;
        this.bannerA = imageView;
        this.bannerB = imageView2;
        // uiBannerImgV is not checked by bind. It holds whatever findViewById returns, which is
        // null if no view in the tree has that ID.
        this.uiBannerImgV = this.rootView.findViewById(com.ixberel.media17.R.id.ui_banner_img_v);
    }

    @NonNull
    public static ItemHomeHotBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131493871, parent, false);
        // addView is called on parent directly, so passing attachToParent true with a null parent
        // throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeHotBannerBinding bind(@NonNull View rootView2) {
        // i is updated before each lookup, so the throw reports the first ID that was not found.
        // If bannerA is present but bannerB is not, the message names bannerB's resource.
        int i = 2131302167;
        ImageView bannerA2 = (ImageView) ViewBindings.findChildViewById(rootView2, 2131302167);
        if (bannerA2 != null) {
            i = 2131302881;
            ImageView bannerB2 = (ImageView) ViewBindings.findChildViewById(rootView2, 2131302881);
            if (bannerB2 != null) {
                // Casting the root to FrameLayout throws ClassCastException if the inflated root
                // is of another type.
                return new ItemHomeHotBannerBinding((FrameLayout) rootView2, bannerA2, bannerB2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
