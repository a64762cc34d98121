/*
 * Binds a hashtag selection layout with a ConstraintLayout root: a background frame, a title, a
 * RecyclerView list, a count text, an empty-state text and a close icon. Only bind is offered, so
 * callers inflate the layout themselves and pass its root in. bind checks six children in order
 * and throws naming the first missing id. The constructor then looks up an edit region and a
 * placeholder from the root without requiring them.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class LayoutHashtagViewBinding implements ViewBinding {
    /**
     * Looked up with findViewById in the constructor, so bind succeeds even when
     * hash_tag_placeholder is absent.
     */
    @NonNull
    public final android.widget.TextView hashTagPlaceholder;

    /**
     * Taken from fl_edit_region in the constructor. bind does not check it.
     */
    @NonNull
    public final android.widget.FrameLayout flEditRegion;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound from the id background, not from an id matching the field name.
     */
    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * This is the root itself, cast in bind, so contentLayout and getRoot are the same object.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final ImageView closeIcon;

    private LayoutHashtagViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout frame, @NonNull TextView titleText,
            @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout contentLayout,
            @NonNull TextView countText, @NonNull TextView emptyText,
            @NonNull ImageView closeIcon) {
        this.rootView = rootView;
        this.frame = frame;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.countText = countText;
        this.emptyText = emptyText;
        this.closeIcon = closeIcon;
        // Both lookups read this.rootView, so they depend on rootView being assigned first in this
        // constructor.
        this.flEditRegion = this.rootView.findViewById(com.ixberel.media17.R.id.fl_edit_region);
        this.hashTagPlaceholder = this.rootView.findViewById(com.ixberel.media17.R.id.hash_tag_placeholder);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHashtagViewBinding bind(@NonNull View rootView) {
        // On a missing view, break out with its id to report it.
        int id;
        missingId: {
            // The check order decides which id is reported when several are absent: background,
            // selection_title, selectable_item_recycler_view, max_selection_text, empty_text,
            // close_icon.
            id = R.id.background;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = R.id.selection_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.selectable_item_recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root is reused with no lookup, and id keeps selectable_item_recycler_view until
            // the next assignment.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            // countText comes from max_selection_text, so the field name and the layout id differ.
            id = R.id.max_selection_text;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.empty_text;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.close_icon;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout again here. Both casts throw ClassCastException
            // if the layout's root is a different type.
            return new LayoutHashtagViewBinding((ConstraintLayout) rootView, frame, titleText,
                    recyclerView, contentLayout, countText, emptyText, closeIcon);
        }
        // Reached only through a break. The name is resolved from id, the last id assigned before
        // the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
