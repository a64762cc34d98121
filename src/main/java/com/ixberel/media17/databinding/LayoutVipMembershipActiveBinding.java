/*
 * Binds a VIP membership layout with a ConstraintLayout root and seven required children. bind
 * finds them in a fixed order: content, cardView, dayText, imageView, priceText, unitText and
 * infoText. Each lookup sits inside the previous one's null check, so the first failure skips the
 * rest and falls through to a single throw naming that view. vipCardImage and actCheckReward are
 * set by the constructor with findViewById and are not checked.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutVipMembershipActiveBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final TextView dayText;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView unitText;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final android.widget.ImageView vipCardImage;

    @NonNull
    public final View actCheckReward;

    private LayoutVipMembershipActiveBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout content, @NonNull CardView cardView,
            @NonNull TextView dayText, @NonNull AppCompatImageView imageView,
            @NonNull TextView priceText, @NonNull TextView unitText, @NonNull TextView infoText) {
        this.rootView = rootView;
        this.content = content;
        this.cardView = cardView;
        this.dayText = dayText;
        this.imageView = imageView;
        this.priceText = priceText;
        this.unitText = unitText;
        this.infoText = infoText;
        // These two come from findViewById on the constructor's rootView argument, after the seven
        // checked fields are assigned.
        this.vipCardImage = rootView.findViewById(com.ixberel.media17.R.id.vip_card_image);
        this.actCheckReward = rootView.findViewById(com.ixberel.media17.R.id.act_check_reward);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutVipMembershipActiveBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = 2131296371;
            // content is a child ConstraintLayout found below the root and is distinct from
            // rootView itself, since findChildViewById does not match the root.
            ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content != null) {
                id = 2131296992;
                CardView cardView = ViewBindings.findChildViewById(rootView, id);
                if (cardView != null) {
                    id = 2131301011;
                    TextView dayText = ViewBindings.findChildViewById(rootView, id);
                    if (dayText != null) {
                        // imageView, priceText, unitText and infoText use four consecutive ids in
                        // this nesting. Changing their order here changes which missing view is
                        // reported first.
                        id = 2131303138;
                        AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
                        if (imageView != null) {
                            id = 2131303139;
                            TextView priceText = ViewBindings.findChildViewById(rootView, id);
                            if (priceText != null) {
                                id = 2131303140;
                                TextView unitText = ViewBindings.findChildViewById(rootView, id);
                                if (unitText != null) {
                                    id = 2131303141;
                                    TextView infoText = ViewBindings.findChildViewById(rootView, id);
                                    if (infoText != null) {
                                        return new LayoutVipMembershipActiveBinding((ConstraintLayout) rootView,
                                                content, cardView, dayText, imageView, priceText, unitText, infoText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when any lookup after content fails. If content itself is missing, the outer
            // if is skipped and the block ends without this break. Either way id holds the failed
            // lookup, for example 2131301011 when content and cardView exist but dayText does not.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
