/*
 * Binds the views of the simple toast layout by id. inflate either builds the layout detached or
 * attaches it to a given parent, then hands the root to bind. bind looks up each required child in
 * turn and builds the binding only when all seven are found; otherwise it throws, naming the first
 * missing id.
 */
package com.fenvolor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * SimpleToast's card: a root frame holding the fixed-width container, which holds the card with
 * icon and message between the top and bottom beaks.
 */
public final class SimpleToastLayoutBinding implements ViewBinding {
    /**
     * The inflated root, returned by getRoot; bind casts the given view to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ConstraintLayout clMaxWidthContainer;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView ivBeakBottom;

    @NonNull
    public final ImageView ivBeakTop;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvMessage;

    /**
     * Private, so a binding exists only once bind has found every view.
     */
    private SimpleToastLayoutBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
            @NonNull ConstraintLayout clMaxWidthContainer, @NonNull LinearLayout contentLayout,
            @NonNull ImageView ivBeakBottom, @NonNull ImageView ivBeakTop, @NonNull ImageView ivIcon,
            @NonNull TextView tvMessage) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.clMaxWidthContainer = clMaxWidthContainer;
        this.contentLayout = contentLayout;
        this.ivBeakBottom = ivBeakBottom;
        this.ivBeakTop = ivBeakTop;
        this.ivIcon = ivIcon;
        this.tvMessage = tvMessage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the layout without a parent, so the root is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimpleToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is never attached during inflation, so the parent only supplies layout
        // parameters. When attachToParent is true, parent must not be null, or addView throws.
        View root = inflater.inflate(R.layout.simple_toast_layout, parent, false);
        if (attachToParent) {
            // The root is added to the parent by hand, after it was inflated with the parent's
            // layout parameters.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleToastLayoutBinding bind(@NonNull View rootView) {
        // Holds the id of the most recent lookup, so that after a break it names the view that was
        // not found.
        int id;
        // The labeled block lets any failed lookup jump straight to the error below; for example,
        // a missing iv_icon leaves id set to R.id.iv_icon.
        missingId: {
            id = R.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.cl_max_width_container;
            ConstraintLayout clMaxWidthContainer = ViewBindings.findChildViewById(rootView, id);
            if (clMaxWidthContainer == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.iv_beak_bottom;
            ImageView ivBeakBottom = ViewBindings.findChildViewById(rootView, id);
            if (ivBeakBottom == null) {
                break missingId;
            }

            id = R.id.iv_beak_top;
            ImageView ivBeakTop = ViewBindings.findChildViewById(rootView, id);
            if (ivBeakTop == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_message;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            // This is reached only when every lookup succeeded. If the root is not a FrameLayout,
            // the cast throws ClassCastException.
            return new SimpleToastLayoutBinding((FrameLayout) rootView, cardView, clMaxWidthContainer,
                    contentLayout, ivBeakBottom, ivBeakTop, ivIcon, tvMessage);
        }
        // The id is turned into its resource name for the message, so the error names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
