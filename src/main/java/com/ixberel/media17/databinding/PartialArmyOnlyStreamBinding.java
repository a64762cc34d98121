/*
 * Wraps a card layout whose root is a CardView and gives typed references to its overlay, content
 * container, two images and three text views. bind searches for the required children in a fixed
 * order. It returns a binding only if every one of them exists, and otherwise throws an exception
 * naming the first missing id. The constructor also looks up four more views from the root by id,
 * and bind does not check those. The root, cardView and partialArmyOnlyStream fields all hold the
 * same CardView: bind casts rootView for both root and cardView, and the constructor copies
 * cardView into partialArmyOnlyStream.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class PartialArmyOnlyStreamBinding implements ViewBinding {
    /**
     * The constructor finds this from root instead of receiving it from bind, so bind never checks
     * that it exists before returning the binding. The same holds for tvArmyOnlyStreamHint,
     * clArmyOnly and tvArmyOnlyContent.
     */
    @NonNull
    public final android.view.View armyOnlyRedDotView;

    @NonNull
    public final android.widget.TextView tvArmyOnlyStreamHint;

    @NonNull
    public final CardView partialArmyOnlyStream;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clArmyOnly;

    @NonNull
    public final android.widget.TextView tvArmyOnlyContent;

    /**
     * The CardView that bind received, cast from rootView; getRoot returns it.
     */
    @NonNull
    private final CardView root;

    @NonNull
    public final View overlayView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView primaryImage;

    @NonNull
    public final ImageView secondaryImage;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView countText;

    private PartialArmyOnlyStreamBinding(@NonNull CardView root, @NonNull View overlayView,
            @NonNull ConstraintLayout contentLayout, @NonNull ImageView primaryImage,
            @NonNull ImageView secondaryImage, @NonNull CardView cardView,
            @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull TextView countText) {
        this.root = root;
        this.overlayView = overlayView;
        this.contentLayout = contentLayout;
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
        this.cardView = cardView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
        // These lookups run after every constructor argument is stored because they search from
        // this.root, which must already be assigned.
        this.tvArmyOnlyContent = this.root.findViewById(com.ixberel.media17.R.id.tv_army_only_content);
        this.clArmyOnly = this.root.findViewById(com.ixberel.media17.R.id.cl_army_only);
        // Copies cardView, which bind got by casting rootView, so this field is the root itself
        // and not a child view.
        this.partialArmyOnlyStream = this.cardView;
        this.tvArmyOnlyStreamHint = this.root.findViewById(com.ixberel.media17.R.id.tv_army_only_stream_hint);
        this.armyOnlyRedDotView = this.root.findViewById(com.ixberel.media17.R.id.army_only_red_dot_view);
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static PartialArmyOnlyStreamBinding bind(@NonNull View rootView) {
        // Looks up every required child; breaks out with the id of the first one missing.
        int id;
        // id is set just before each lookup, so when a lookup returns null and the block is left,
        // id still holds that lookup's resource id. For example, if overlayView and contentLayout
        // are found but primaryImage is not, the exception names primaryImage and the later views
        // are never searched.
        missingId: {
            id = R.id.overlayView;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.primaryImage;
            ImageView primaryImage = ViewBindings.findChildViewById(rootView, id);
            if (primaryImage == null) {
                break missingId;
            }

            id = R.id.secondaryImage;
            ImageView secondaryImage = ViewBindings.findChildViewById(rootView, id);
            if (secondaryImage == null) {
                break missingId;
            }

            // There is no lookup here because the root itself serves as the card; the cast throws
            // ClassCastException if rootView is not a CardView.
            CardView cardView = (CardView) rootView;

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.countText;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            return new PartialArmyOnlyStreamBinding((CardView) rootView, overlayView, contentLayout,
                    primaryImage, secondaryImage, cardView, titleText, subtitleText, countText);
        }
        // Reached only through a break; getResourceName turns the numeric id into a
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
