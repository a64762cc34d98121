/*
 * Binds a network indicator layout with a ConstraintLayout root, also exposed as container, a
 * required ImageView and TextView, and statusText, which is looked up separately. inflate produces
 * a tree that is not attached and routes it through bind. bind checks imageView and then textView,
 * and throws naming the first one that is absent.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutViewerNetworkIndicatorBinding implements ViewBinding {
    @NonNull
    public final android.widget.TextView statusText;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView textView;

    private LayoutViewerNetworkIndicatorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
            @NonNull ConstraintLayout container, @NonNull TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.container = container;
        this.textView = textView;
        // statusText is fetched by findViewById after the checked fields are set, so its absence
        // does not make bind throw.
        this.statusText = this.rootView.findViewById(com.ixberel.media17.R.id.status_text);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutViewerNetworkIndicatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate's result equal to the layout root; parent only supplies its
        // layout params here.
        View root = inflater.inflate(2131494187, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutViewerNetworkIndicatorBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = 2131298662;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                // The root doubles as container; it is cast here because the child lookups never
                // return rootView itself.
                ConstraintLayout container = (ConstraintLayout) rootView;
                id = 2131301896;
                TextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    return new LayoutViewerNetworkIndicatorBinding((ConstraintLayout) rootView, imageView, container,
                            textView);
                }
            }
            // Reached when either lookup returns null. id then holds the id of the failed lookup,
            // for example 2131301896 when only textView is missing.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
