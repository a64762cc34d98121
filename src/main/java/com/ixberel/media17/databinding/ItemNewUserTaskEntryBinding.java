/*
 * Binds an already inflated new-user task entry; only bind is offered, not inflate. bind confirms
 * four children under the root and uses the root itself as the container. The constructor then
 * fills three more fields: two aliases of existing fields, and tvCountDown, which it looks up
 * itself.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemNewUserTaskEntryBinding implements ViewBinding {
    /**
     * Filled in the constructor by findViewById rather than in bind, so bind's missing-view
     * exception does not cover this id.
     */
    @NonNull
    public final android.widget.TextView tvCountDown;

    @NonNull
    public final TextView tvTitle;

    /**
     * Refers to the same object as container, which is the root itself.
     */
    @NonNull
    public final ConstraintLayout layoutNewUserTaskEntry;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    /**
     * Only bind calls this. The order of assignments matters because the alias and findViewById
     * lines read fields set just above them.
     */
    private ItemNewUserTaskEntryBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView iconImage, @NonNull ConstraintLayout container,
            @NonNull TextView subtitleText, @NonNull TextView titleText,
            @NonNull TextView valueText) {
        this.rootView = rootView;
        this.container = container;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.valueText = valueText;
        // layoutNewUserTaskEntry and tvTitle share objects with container and titleText, so a
        // change through either name affects one view.
        this.layoutNewUserTaskEntry = this.container;
        this.tvTitle = this.titleText;
        // This needs rootView to be assigned already; findViewById searches the root and its
        // descendants for the id.
        this.tvCountDown = this.rootView.findViewById(com.ixberel.media17.R.id.tv_count_down);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNewUserTaskEntryBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        missingId: {
            id = 2131299160;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // The container is the root view, cast, so it cannot be missing, and no id is recorded
            // for it.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = 2131302443;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131302520;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131302706;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            // A ClassCastException follows if the root is not a ConstraintLayout.
            return new ItemNewUserTaskEntryBinding((ConstraintLayout) rootView, iconImage, container,
                    subtitleText, titleText, valueText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
