/*
 * Binds a notification settings card whose root is a CardView with a barrier, three constraint
 * layouts, a divider, six icons and seven texts, all required. bind looks these eighteen children
 * up in that order and throws an exception naming the first one absent. It then passes them, along
 * with the root, to the constructor. The constructor also fetches seven more views from the root
 * by id, and bind does not check those. cardView is the root itself, obtained by a cast, so
 * getRoot and cardView return the same object.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class PartialSettingEventNotificationBinding implements ViewBinding {
    /**
     * The constructor sets this through root.findViewById, not bind, so its presence is never
     * checked. The other six fields declared before root work the same way.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout boxGachaEvent;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout cstNotificationSettingContainer;

    /**
     * Written with its full class name because LinearLayout is not imported.
     */
    @NonNull
    public final android.widget.LinearLayout linearCustomEventContainer;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout cstCustomEventContainer;

    @NonNull
    public final android.widget.TextView tvNotificationContent;

    @NonNull
    public final android.widget.TextView tvCustomEventContent;

    @NonNull
    public final android.widget.TextView tvBoxStatus;

    /**
     * The CardView that bind received, cast from rootView; getRoot returns it.
     */
    @NonNull
    private final CardView root;

    /**
     * Barrier is a ConstraintLayout helper that extends View, so bind finds it like any other
     * child, and it needs an id in the layout.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final ConstraintLayout layoutFirst;

    @NonNull
    public final ConstraintLayout layoutSecond;

    @NonNull
    public final ConstraintLayout layoutThird;

    @NonNull
    public final View dividerView;

    @NonNull
    public final ImageView iconFirst;

    @NonNull
    public final ImageView iconSecond;

    @NonNull
    public final ImageView iconThird;

    @NonNull
    public final ImageView iconFourth;

    @NonNull
    public final ImageView iconFifth;

    @NonNull
    public final ImageView iconSixth;

    /**
     * The same object as root, since bind casts rootView for both.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final TextView textFirst;

    @NonNull
    public final TextView textSecond;

    @NonNull
    public final TextView textThird;

    @NonNull
    public final TextView textFourth;

    @NonNull
    public final TextView textFifth;

    @NonNull
    public final TextView textSixth;

    @NonNull
    public final TextView textSeventh;

    /**
     * The argument order must match the call in bind exactly. Many parameters share a type, so
     * swapping two ImageView or TextView arguments would still compile and bind the wrong view.
     */
    private PartialSettingEventNotificationBinding(@NonNull CardView root, @NonNull Barrier barrier,
            @NonNull ConstraintLayout layoutFirst, @NonNull ConstraintLayout layoutSecond,
            @NonNull ConstraintLayout layoutThird, @NonNull View dividerView,
            @NonNull ImageView iconFirst, @NonNull ImageView iconSecond,
            @NonNull ImageView iconThird, @NonNull ImageView iconFourth,
            @NonNull ImageView iconFifth, @NonNull ImageView iconSixth, @NonNull CardView cardView,
            @NonNull TextView textFirst, @NonNull TextView textSecond, @NonNull TextView textThird,
            @NonNull TextView textFourth, @NonNull TextView textFifth, @NonNull TextView textSixth,
            @NonNull TextView textSeventh) {
        this.root = root;
        this.barrier = barrier;
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.layoutThird = layoutThird;
        this.dividerView = dividerView;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
        this.iconFifth = iconFifth;
        this.iconSixth = iconSixth;
        this.cardView = cardView;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.textFourth = textFourth;
        this.textFifth = textFifth;
        this.textSixth = textSixth;
        this.textSeventh = textSeventh;
        // These seven lookups come after all the assignments because they search from this.root.
        this.tvBoxStatus = this.root.findViewById(com.ixberel.media17.R.id.tv_box_status);
        this.tvCustomEventContent = this.root.findViewById(com.ixberel.media17.R.id.tv_custom_event_content);
        this.tvNotificationContent = this.root.findViewById(com.ixberel.media17.R.id.tv_notification_content);
        this.cstCustomEventContainer = this.root.findViewById(com.ixberel.media17.R.id.cst_custom_event_container);
        this.linearCustomEventContainer = this.root.findViewById(com.ixberel.media17.R.id.linear_custom_event_container);
        this.cstNotificationSettingContainer = this.root.findViewById(com.ixberel.media17.R.id.cst_notification_setting_container);
        this.boxGachaEvent = this.root.findViewById(com.ixberel.media17.R.id.box_gacha_event);
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static PartialSettingEventNotificationBinding bind(@NonNull View rootView) {
        // Looks up every required child; breaks out with the id of the first one missing.
        int id;
        // id is reassigned before each of the eighteen checks, so when one returns null the break
        // leaves id naming it. For example, if icon_third is absent, the icons after it and all
        // seven texts are never searched, and the exception names icon_third.
        missingId: {
            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.layout_first;
            ConstraintLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
            if (layoutFirst == null) {
                break missingId;
            }

            id = R.id.layout_second;
            ConstraintLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
            if (layoutSecond == null) {
                break missingId;
            }

            id = R.id.layout_third;
            ConstraintLayout layoutThird = ViewBindings.findChildViewById(rootView, id);
            if (layoutThird == null) {
                break missingId;
            }

            id = R.id.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.icon_first;
            ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
            if (iconFirst == null) {
                break missingId;
            }

            id = R.id.icon_second;
            ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
            if (iconSecond == null) {
                break missingId;
            }

            id = R.id.icon_third;
            ImageView iconThird = ViewBindings.findChildViewById(rootView, id);
            if (iconThird == null) {
                break missingId;
            }

            id = R.id.icon_fourth;
            ImageView iconFourth = ViewBindings.findChildViewById(rootView, id);
            if (iconFourth == null) {
                break missingId;
            }

            id = R.id.icon_fifth;
            ImageView iconFifth = ViewBindings.findChildViewById(rootView, id);
            if (iconFifth == null) {
                break missingId;
            }

            id = R.id.icon_sixth;
            ImageView iconSixth = ViewBindings.findChildViewById(rootView, id);
            if (iconSixth == null) {
                break missingId;
            }

            // There is no lookup here because the root doubles as the card. The cast throws
            // ClassCastException if rootView is not a CardView, before any text view is searched.
            CardView cardView = (CardView) rootView;

            id = R.id.text_first;
            TextView textFirst = ViewBindings.findChildViewById(rootView, id);
            if (textFirst == null) {
                break missingId;
            }

            id = R.id.text_second;
            TextView textSecond = ViewBindings.findChildViewById(rootView, id);
            if (textSecond == null) {
                break missingId;
            }

            id = R.id.text_third;
            TextView textThird = ViewBindings.findChildViewById(rootView, id);
            if (textThird == null) {
                break missingId;
            }

            id = R.id.text_fourth;
            TextView textFourth = ViewBindings.findChildViewById(rootView, id);
            if (textFourth == null) {
                break missingId;
            }

            id = R.id.text_fifth;
            TextView textFifth = ViewBindings.findChildViewById(rootView, id);
            if (textFifth == null) {
                break missingId;
            }

            id = R.id.text_sixth;
            TextView textSixth = ViewBindings.findChildViewById(rootView, id);
            if (textSixth == null) {
                break missingId;
            }

            id = R.id.text_seventh;
            TextView textSeventh = ViewBindings.findChildViewById(rootView, id);
            if (textSeventh == null) {
                break missingId;
            }

            // rootView is cast again for the root parameter, so root and cardView end up as one
            // object.
            return new PartialSettingEventNotificationBinding((CardView) rootView, barrier,
                    layoutFirst, layoutSecond, layoutThird, dividerView, iconFirst, iconSecond,
                    iconThird, iconFourth, iconFifth, iconSixth, cardView, textFirst, textSecond,
                    textThird, textFourth, textFifth, textSixth, textSeventh);
        }
        // Reached only through a break; getResourceName gives the package:type/entry name shown in
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
