/*
 * Binds a ConstraintLayout root with one required ImageView found by bind, plus giftImage, which
 * the constructor looks up itself. bind throws with the resource name when the required view is
 * absent. There is no inflate method, so callers supply a view that is already inflated.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutViewerGiftSaleToastBinding implements ViewBinding {
    @NonNull
    public final android.widget.ImageView giftImage;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    private LayoutViewerGiftSaleToastBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
        // giftImage comes from a findViewById call on the root at construction, so bind never
        // fails on its account.
        this.giftImage = this.rootView.findViewById(com.ixberel.media17.R.id.gift_image);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutViewerGiftSaleToastBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = 2131298676;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                return new LayoutViewerGiftSaleToastBinding((ConstraintLayout) rootView, imageView);
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
