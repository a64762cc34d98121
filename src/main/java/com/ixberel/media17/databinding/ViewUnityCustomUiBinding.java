/*
 * Inflates and binds a FrameLayout that holds an image, with the root itself serving as container.
 * bind needs only the image child. The close icon is looked up by the constructor on the root and
 * is not part of bind's checks. A one-argument inflate builds the view with no parent and no
 * attaching.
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

import com.ixberel.media17.R;

public final class ViewUnityCustomUiBinding implements ViewBinding {
    @NonNull
    public final android.widget.ImageView ivClose;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView image;

    private ViewUnityCustomUiBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout container, @NonNull ImageView image) {
        this.rootView = rootView;
        this.container = container;
        this.image = image;
        // Reads this.rootView, so this line must stay after the field assignment above.
        this.ivClose = this.rootView.findViewById(com.ixberel.media17.R.id.iv_close);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewUnityCustomUiBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewUnityCustomUiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_unity_custom_ui, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewUnityCustomUiBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below.
        int id;
        missingId: {
            // Casting before the lookup means a root of another type fails with ClassCastException
            // even if image exists.
            FrameLayout container = (FrameLayout) rootView;

            // There is one required child, so the only id this exception can ever name is image.
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            return new ViewUnityCustomUiBinding((FrameLayout) rootView, container, image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
