/*
 * Binds a share hint layout with a ConstraintLayout root and three required children, imageView,
 * layout and textView, which bind checks in that order. shareContainer, shareImageView and
 * shareTextView are found by the constructor through findViewById and are not part of those
 * checks. A missing required child ends bind with a NullPointerException carrying its resource
 * name.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutViewerShareHintBinding implements ViewBinding {
    @NonNull
    public final android.view.View shareTextView;

    @NonNull
    public final android.view.View shareImageView;

    @NonNull
    public final android.widget.FrameLayout shareContainer;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final TextView textView;

    private LayoutViewerShareHintBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView, @NonNull LinearLayout layout,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.layout = layout;
        this.textView = textView;
        // These are findViewById lookups on the root; since bind never checks them, a layout
        // without these ids still binds.
        this.shareContainer = this.rootView.findViewById(com.ixberel.media17.R.id.share_container);
        this.shareImageView = this.rootView.findViewById(com.ixberel.media17.R.id.share_image_view);
        this.shareTextView = this.rootView.findViewById(com.ixberel.media17.R.id.share_text_view);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutViewerShareHintBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id tracks the lookup in progress so that the shared throw below can report which of
            // the three views is absent.
            id = 2131298674;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = 2131301340;
                LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
                if (layout != null) {
                    id = 2131301916;
                    TextView textView = ViewBindings.findChildViewById(rootView, id);
                    if (textView != null) {
                        return new LayoutViewerShareHintBinding((ConstraintLayout) rootView, imageView, layout, textView);
                    }
                }
            }
            // Reached only after a failed lookup. getResourceName converts id to a name, and it
            // throws Resources.NotFoundException itself if id is not a known resource.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
