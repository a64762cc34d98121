/*
 * Binds a ConstraintLayout comment row holding two nested layouts with their own binding classes,
 * several text views, two flexbox containers and a fan level badge. bind looks up ten children by
 * ID in order, hands the two included views to CommentArmyGiftToUserBinding.bind and
 * CommentGiftedAArmyBinding.bind, and throws naming the first missing ID. The constructor stores
 * those results. It then fills six more fields through the root's findViewById and two fields that
 * alias the nested bindings.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.google.android.flexbox.FlexboxLayout;
import com.ixberel.media17.modules.incentive.superfan.view.FanLevelBadgeView;

public final class LiveCommentArmyGiftBinding implements ViewBinding {
    /**
     * This field and the others assigned after the aliases in the constructor come from
     * findViewById on the root, not from bind, so they are outside bind's missing-view checks.
     */
    @NonNull
    public final android.widget.TextView tvOpenIdArmyGiftSenderPrefix;

    @NonNull
    public final android.widget.TextView tvOpenIdArmyGiftSenderLeave;

    @NonNull
    public final com.ixberel.media17.modules.incentive.superfan.view.FanLevelBadgeView senderFanLevelBadge;

    @NonNull
    public final FlexboxLayout leftFlexbox;

    @NonNull
    public final android.widget.TextView commentLevel;

    /**
     * Holds the same binding object as giftedArmy.
     */
    @NonNull
    public final CommentGiftedAArmyBinding commentGiftedAArmy;

    /**
     * Holds the same binding object as toUserGift.
     */
    @NonNull
    public final CommentArmyGiftToUserBinding commentArmyGiftToUser;

    @NonNull
    public final android.widget.TextView commentArmyGiftReceiverLeave;


    @NonNull
    public final TextView amountText;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView dividerText;

    @NonNull
    public final CommentGiftedAArmyBinding giftedArmy;

    @NonNull
    public final TextView giftedArmyName;

    @NonNull
    public final FlexboxLayout giftedArmyNamePlate;

    @NonNull
    public final FanLevelBadgeView giftedArmyNamePlateStar;

    @NonNull
    public final FlexboxLayout giftedArmyPlate;

    @NonNull
    public final TextView indicatorIcon;

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final CommentArmyGiftToUserBinding toUserGift;

    /**
     * Arguments follow bind's lookup order. amountText, dividerText, giftedArmyName and
     * indicatorIcon are all TextViews, and the two FlexboxLayouts share a type, so swapping those
     * arguments would compile and bind the wrong view.
     */
    private LiveCommentArmyGiftBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView, @NonNull CommentArmyGiftToUserBinding commentArmyGiftToUserBinding, @NonNull CommentGiftedAArmyBinding commentGiftedAArmyBinding, @NonNull TextView textView2, @NonNull LinearLayout linearLayout, @NonNull FlexboxLayout flexboxLayout, @NonNull FlexboxLayout flexboxLayout2, @NonNull FanLevelBadgeView fanLevelBadgeView, @NonNull TextView textView3, @NonNull TextView textView4) {
        this.rootLayout = constraintLayout;
        this.amountText = textView;
        this.toUserGift = commentArmyGiftToUserBinding;
        this.giftedArmy = commentGiftedAArmyBinding;
        this.dividerText = textView2;
        this.contentLayout = linearLayout;
        this.giftedArmyNamePlate = flexboxLayout;
        this.giftedArmyPlate = flexboxLayout2;
        this.giftedArmyNamePlateStar = fanLevelBadgeView;
        this.giftedArmyName = textView3;
        this.indicatorIcon = textView4;
        // Runs after rootLayout is assigned, because every search here starts at the root.
        // findViewById also checks the root itself, while ViewBindings.findChildViewById in bind
        // skips it.
        this.commentArmyGiftReceiverLeave = this.rootLayout.findViewById(com.ixberel.media17.R.id.comment_army_gift_receiver_leave);
        // Copies the reference assigned to toUserGift earlier in this constructor. Moving this
        // line above that assignment would store null.
        this.commentArmyGiftToUser = this.toUserGift;
        // Same ordering rule as the line above: giftedArmy must already be set.
        this.commentGiftedAArmy = this.giftedArmy;
        this.commentLevel = this.rootLayout.findViewById(com.ixberel.media17.R.id.comment_level);
        this.leftFlexbox = this.rootLayout.findViewById(com.ixberel.media17.R.id.left_flexbox);
        this.senderFanLevelBadge = this.rootLayout.findViewById(com.ixberel.media17.R.id.sender_fan_level_badge);
        this.tvOpenIdArmyGiftSenderLeave = this.rootLayout.findViewById(com.ixberel.media17.R.id.tv_open_id_army_gift_sender_leave);
        this.tvOpenIdArmyGiftSenderPrefix = this.rootLayout.findViewById(com.ixberel.media17.R.id.tv_open_id_army_gift_sender_prefix);
    }

    @NonNull
    public static LiveCommentArmyGiftBinding bind(@NonNull View view) {
        // i holds the ID being looked up, so the throw at the end names the first child that comes
        // back null.
        int i = 2131297369;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131297369);
        if (textView != null) {
            i = 2131297371;
            View view2 = ViewBindings.findChildViewById(view, 2131297371);
            if (view2 != null) {
                // The included view goes to its own binding class before the next lookup runs. Any
                // exception thrown there leaves bind before later children are checked.
                CommentArmyGiftToUserBinding bind = CommentArmyGiftToUserBinding.bind(view2);
                i = 2131297387;
                View view3 = ViewBindings.findChildViewById(view, 2131297387);
                if (view3 != null) {
                    CommentGiftedAArmyBinding bind2 = CommentGiftedAArmyBinding.bind(view3);
                    i = 2131297391;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131297391);
                    if (textView2 != null) {
                        // The ID comes from the R.id constant rather than a literal, but i still
                        // tracks it for the error message.
                        i = R.id.content;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.content);
                        if (linearLayout != null) {
                            i = 2131298088;
                            FlexboxLayout flexboxLayout = (FlexboxLayout) ViewBindings.findChildViewById(view, 2131298088);
                            if (flexboxLayout != null) {
                                i = 2131298089;
                                FlexboxLayout flexboxLayout2 = (FlexboxLayout) ViewBindings.findChildViewById(view, 2131298089);
                                if (flexboxLayout2 != null) {
                                    i = 2131301296;
                                    FanLevelBadgeView fanLevelBadgeView = (FanLevelBadgeView) ViewBindings.findChildViewById(view, 2131301296);
                                    if (fanLevelBadgeView != null) {
                                        i = 2131302609;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, 2131302609);
                                        if (textView3 != null) {
                                            i = 2131302610;
                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, 2131302610);
                                            if (textView4 != null) {
                                                // The root is cast only now, after all ten lookups
                                                // succeed. A root that is not a ConstraintLayout
                                                // throws ClassCastException here.
                                                return new LiveCommentArmyGiftBinding((ConstraintLayout) view, textView, bind, bind2, textView2, linearLayout, flexboxLayout, flexboxLayout2, fanLevelBadgeView, textView3, textView4);
                                            }
                                        }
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
    public static LiveCommentArmyGiftBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The parent provides layout parameters only. When z is true, viewGroup must be non-null
        // for the addView call.
        View inflate = layoutInflater.inflate(2131494220, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
