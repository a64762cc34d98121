/*
 * Binds a ConstraintLayout comment row that holds an icon, two LinearLayoutCompat containers, a
 * fan level badge and four text views. inflate creates the view from a layout resource and passes
 * it to bind. bind finds eight children by ID in a fixed order and throws naming the first one
 * missing. The constructor stores them and then fills two more fields through the root's
 * findViewById.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.incentive.superfan.view.FanLevelBadgeView;

public final class LiveCommentArmySubscriptionBinding implements ViewBinding {
    /**
     * Filled in the constructor by findViewById on the root, not by bind, so no missing-view
     * exception covers it. The same holds for imgArmyGiftLevel.
     */
    @NonNull
    public final com.ixberel.media17.modules.incentive.superfan.view.FanLevelBadgeView senderFanLevelBadge;

    @NonNull
    public final android.widget.ImageView imgArmyGiftLevel;


    @NonNull
    public final AppCompatTextView countText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final FanLevelBadgeView fanLevelBadge;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayoutCompat leftLayout;

    @NonNull
    public final LinearLayoutCompat rightLayout;

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView tvSenderLevel;

    @NonNull
    public final TextView titleText;

    /**
     * Parameters follow bind's lookup order. titleText, tvSenderLevel and detailText arrive as
     * three TextViews in a row, so swapping them compiles and binds the wrong view.
     */
    private LiveCommentArmySubscriptionBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull LinearLayoutCompat linearLayoutCompat2, @NonNull FanLevelBadgeView fanLevelBadgeView, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull AppCompatTextView appCompatTextView) {
        this.rootLayout = constraintLayout;
        this.icon = imageView;
        this.leftLayout = linearLayoutCompat;
        this.rightLayout = linearLayoutCompat2;
        this.fanLevelBadge = fanLevelBadgeView;
        this.titleText = textView;
        this.tvSenderLevel = textView2;
        this.detailText = textView3;
        this.countText = appCompatTextView;
        // These lookups need rootLayout, so they must stay after its assignment. findViewById here
        // also matches the root itself.
        this.imgArmyGiftLevel = this.rootLayout.findViewById(com.ixberel.media17.R.id.img_army_gift_level);
        this.senderFanLevelBadge = this.rootLayout.findViewById(com.ixberel.media17.R.id.sender_fan_level_badge);
    }

    @NonNull
    public static LiveCommentArmySubscriptionBinding bind(@NonNull View view) {
        // i holds the ID in progress. When a lookup returns null, the throw at the end names that
        // resource.
        int i = 2131298708;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131298708);
        if (imageView != null) {
            i = 2131299753;
            LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(view, 2131299753);
            if (linearLayoutCompat != null) {
                i = 2131299785;
                LinearLayoutCompat linearLayoutCompat2 = (LinearLayoutCompat) ViewBindings.findChildViewById(view, 2131299785);
                if (linearLayoutCompat2 != null) {
                    i = 2131301295;
                    FanLevelBadgeView fanLevelBadgeView = (FanLevelBadgeView) ViewBindings.findChildViewById(view, 2131301295);
                    if (fanLevelBadgeView != null) {
                        // This lookup runs before the two that follow even though its ID value is
                        // larger. The error reports the first absent view in code order, not in ID
                        // order.
                        i = 2131302382;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131302382);
                        if (textView != null) {
                            i = 2131302336;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131302336);
                            if (textView2 != null) {
                                i = 2131302337;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, 2131302337);
                                if (textView3 != null) {
                                    i = 2131302343;
                                    // A child at this ID that is not an AppCompatTextView throws
                                    // ClassCastException instead of the missing-view error.
                                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131302343);
                                    if (appCompatTextView != null) {
                                        // The root is cast only after all eight children are
                                        // found, so a wrongly typed root fails here.
                                        return new LiveCommentArmySubscriptionBinding((ConstraintLayout) view, imageView, linearLayoutCompat, linearLayoutCompat2, fanLevelBadgeView, textView, textView2, textView3, appCompatTextView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static LiveCommentArmySubscriptionBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // When z is true, viewGroup must be non-null, since addView is called on it.
        View inflate = layoutInflater.inflate(2131494221, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
