/*
 * Binds a small list item whose ConstraintLayout root holds one required CircleImageView. inflate
 * builds the item from a layout resource, and bind looks up the image by R.id.image, throwing a
 * NullPointerException when it is absent. The root is stored twice: as the private root returned
 * by getRoot and as the public contentContainer.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.view.CircleImageView;

public final class ItemRockAreaListNoneItemViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final CircleImageView avatarImage;

    @NonNull
    public final ConstraintLayout contentContainer;

    private ItemRockAreaListNoneItemViewBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull CircleImageView avatarImage,
            @NonNull ConstraintLayout contentContainer
    ) {
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.contentContainer = contentContainer;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemRockAreaListNoneItemViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflates without attaching, so the item root, not parent, is returned. parent must be
        // non-null when attachToParent is true.
        View view = inflater.inflate(2131493962, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemRockAreaListNoneItemViewBinding bind(@NonNull View view) {
        // If R.id.image holds a view of another class, this cast fails with ClassCastException
        // instead of reaching the null check below.
        CircleImageView avatarImage = (CircleImageView) ViewBindings.findChildViewById(view, R.id.image);
        if (avatarImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(R.id.image)
            );
        }

        ConstraintLayout contentContainer = (ConstraintLayout) view;

        // The first and third arguments are the same view, so contentContainer and getRoot() are
        // one object.
        return new ItemRockAreaListNoneItemViewBinding(contentContainer, avatarImage, contentContainer);
    }
}
