/*
 * Binds the views of one list item whose root is a ConstraintLayout. inflate builds the view tree
 * from a layout resource and hands it to bind, which looks up twenty-three required child views by
 * ID and stores them in public final fields. Lookups run in a fixed order, and the first missing
 * child stops binding with a NullPointerException that names its resource, so a returned binding
 * has every field set. The root fills two roles: it is returned by getRoot and also stored as
 * contentLayout. Callers either inflate a fresh item or call bind on a tree already inflated from
 * the matching layout.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.incentive.superfan.view.FanLevelBadgeView;

public final class ItemRockAreaListItemViewBinding implements ViewBinding {
    /**
     * Root of the bound item. It is private and reached through getRoot, while the public
     * contentLayout field holds this same object.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Each public field is assigned once in the constructor. bind throws before it reaches the
     * constructor when any lookup fails, so none of these fields is null on a binding that bind
     * returns.
     */
    @NonNull public final ImageView avatarImage;
    @NonNull public final ImageView badgeImage;
    @NonNull public final LinearLayout bottomContainer;
    @NonNull public final LinearLayout centerContainer;
    /**
     * This view is not looked up by ID. bind passes the root ConstraintLayout for this parameter,
     * so contentLayout and getRoot() are the same object.
     */
    @NonNull public final ConstraintLayout contentLayout;
    /**
     * Typed as plain View, so any widget-specific call needs a cast where it is used. bind finds
     * it in its last lookup.
     */
    @NonNull public final View dividerView;
    @NonNull public final FrameLayout frameContainer;
    @NonNull public final FanLevelBadgeView fanLevelBadge;
    /**
     * The seven image fields are declared in alphabetical order, not first to seventh. Only the
     * constructor's parameter order decides which found view goes into which field.
     */
    @NonNull public final ImageView firstImage;
    @NonNull public final ImageView fifthImage;
    @NonNull public final TextView infoText1;
    @NonNull public final TextView infoText2;
    @NonNull public final TextView infoText3;
    @NonNull public final TextView infoText4;
    @NonNull public final TextView infoText5;
    @NonNull public final TextView infoText6;
    @NonNull public final ImageView fourthImage;
    @NonNull public final LinearLayout leftContainer;
    @NonNull public final ImageView secondImage;
    @NonNull public final ImageView seventhImage;
    @NonNull public final ImageView sixthImage;
    @NonNull public final TextView titleText;
    @NonNull public final ImageView thirdImage;
    @NonNull public final LinearLayout rightContainer;

    /**
     * Private, so bind is the only way to create an instance. The parameters are positional and
     * many share a type, so swapping two ImageView or TextView arguments in the call in bind would
     * compile but bind views to the wrong fields.
     */
    private ItemRockAreaListItemViewBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView titleText,
            @NonNull ImageView avatarImage,
            @NonNull FanLevelBadgeView fanLevelBadge,
            @NonNull ImageView badgeImage,
            @NonNull ImageView firstImage,
            @NonNull ImageView secondImage,
            @NonNull ImageView thirdImage,
            @NonNull ImageView fourthImage,
            @NonNull ImageView fifthImage,
            @NonNull ImageView sixthImage,
            @NonNull ImageView seventhImage,
            @NonNull FrameLayout frameContainer,
            @NonNull LinearLayout leftContainer,
            @NonNull LinearLayout centerContainer,
            @NonNull ConstraintLayout contentLayout,
            @NonNull LinearLayout rightContainer,
            @NonNull LinearLayout bottomContainer,
            @NonNull TextView infoText1,
            @NonNull TextView infoText2,
            @NonNull TextView infoText3,
            @NonNull TextView infoText4,
            @NonNull TextView infoText5,
            @NonNull TextView infoText6,
            @NonNull View dividerView
    ) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.avatarImage = avatarImage;
        this.fanLevelBadge = fanLevelBadge;
        this.badgeImage = badgeImage;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.sixthImage = sixthImage;
        this.seventhImage = seventhImage;
        this.frameContainer = frameContainer;
        this.leftContainer = leftContainer;
        this.centerContainer = centerContainer;
        // Receives the same object as rootLayout; see the constructor call at the end of bind.
        this.contentLayout = contentLayout;
        this.rightContainer = rightContainer;
        this.bottomContainer = bottomContainer;
        this.infoText1 = infoText1;
        this.infoText2 = infoText2;
        this.infoText3 = infoText3;
        this.infoText4 = infoText4;
        this.infoText5 = infoText5;
        this.infoText6 = infoText6;
        this.dividerView = dividerView;
    }

    /**
     * Meets the ViewBinding contract with a covariant ConstraintLayout return type, so callers get
     * the concrete root type without a cast.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates the item layout and binds it. parent supplies layout parameters during inflation.
     * When attachToParent is true, parent is also the container the new root is added to, so it
     * must then be non-null because addView is called on it. The returned binding's root is the
     * new item view, not parent.
     */
    @NonNull
    public static ItemRockAreaListItemViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing false stops LayoutInflater from attaching the view and makes it return the
        // inflated root instead of parent, which bind needs. parent still supplies LayoutParams
        // built from the root's layout attributes.
        View view = inflater.inflate(2131493960, parent, false);
        // Attaching here gives the same result as inflating with true while still passing the item
        // root to bind. Because this runs before bind, a failure in bind leaves the view already
        // added to parent.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Wraps an existing view tree and neither creates nor changes any view. rootView must be a
     * ConstraintLayout inflated from the matching layout. Each required child is searched for
     * among its descendants with ViewBindings.findChildViewById, which does not match rootView
     * itself.
     */
    @NonNull
    public static ItemRockAreaListItemViewBinding bind(@NonNull View rootView) {
        // Each ID is kept in a local so the same value is used for both the search and the error
        // message. getResourceName turns the ID into the package:type/name form shown in the
        // message.
        int titleText = 2131296496;
        TextView titleTextView = ViewBindings.findChildViewById(rootView, titleText);
        if (titleTextView == null) {
            // Fails fast: the first absent child stops binding, so only one missing ID is reported
            // per call even when several are absent.
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(titleText)
            );
        }

        int avatarImage = 2131297064;
        ImageView avatarImageView = ViewBindings.findChildViewById(rootView, avatarImage);
        if (avatarImageView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(avatarImage)
            );
        }

        int fanLevelBadge = 2131297977;
        // findChildViewById is generic, and its result type comes from this assignment. If the
        // layout has a different view class under this ID, this line fails with
        // ClassCastException, not the NullPointerException used for absent views.
        FanLevelBadgeView fanLevelBadgeView = ViewBindings.findChildViewById(rootView, fanLevelBadge);
        if (fanLevelBadgeView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(fanLevelBadge)
            );
        }

        int badgeImage = 2131298305;
        ImageView badgeImageView = ViewBindings.findChildViewById(rootView, badgeImage);
        if (badgeImageView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(badgeImage)
            );
        }

        // firstImage through seventhImage are all required, so a layout that leaves out any one of
        // them cannot be bound by this class.
        int firstImage = 2131299024;
        ImageView firstImageView = ViewBindings.findChildViewById(rootView, firstImage);
        if (firstImageView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(firstImage)
            );
        }

        int secondImage = 2131299030;
        ImageView secondImageView = ViewBindings.findChildViewById(rootView, secondImage);
        if (secondImageView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(secondImage)
            );
        }

        int thirdImage = 2131299077;
        ImageView thirdImageView = ViewBindings.findChildViewById(rootView, thirdImage);
        if (thirdImageView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(thirdImage)
            );
        }

        int fourthImage = 2131299080;
        ImageView fourthImageView = ViewBindings.findChildViewById(rootView, fourthImage);
        if (fourthImageView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(fourthImage)
            );
        }

        int fifthImage = 2131299107;
        ImageView fifthImageView = ViewBindings.findChildViewById(rootView, fifthImage);
        if (fifthImageView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(fifthImage)
            );
        }

        int sixthImage = 2131299118;
        ImageView sixthImageView = ViewBindings.findChildViewById(rootView, sixthImage);
        if (sixthImageView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(sixthImage)
            );
        }

        int seventhImage = 2131299150;
        ImageView seventhImageView = ViewBindings.findChildViewById(rootView, seventhImage);
        if (seventhImageView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(seventhImage)
            );
        }

        // frameContainer is a FrameLayout, while the other three containers are LinearLayouts.
        // Changing a container's type in the layout means changing both its field type and this
        // local.
        int frameContainer = 2131299279;
        FrameLayout frameContainerView = ViewBindings.findChildViewById(rootView, frameContainer);
        if (frameContainerView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(frameContainer)
            );
        }

        int leftContainer = 2131299294;
        LinearLayout leftContainerView = ViewBindings.findChildViewById(rootView, leftContainer);
        if (leftContainerView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(leftContainer)
            );
        }

        int centerContainer = 2131299351;
        LinearLayout centerContainerView = ViewBindings.findChildViewById(rootView, centerContainer);
        if (centerContainerView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(centerContainer)
            );
        }

        // The cast comes after the center lookup, so a missing child among the earlier lookups is
        // reported before a root of the wrong type. If the root is a ViewGroup but not a
        // ConstraintLayout, binding fails here with ClassCastException.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
        int rightContainer = 2131299430;
        LinearLayout rightContainerView = ViewBindings.findChildViewById(rootView, rightContainer);
        if (rightContainerView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(rightContainer)
            );
        }

        int bottomContainer = 2131301022;
        LinearLayout bottomContainerView = ViewBindings.findChildViewById(rootView, bottomContainer);
        if (bottomContainerView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(bottomContainer)
            );
        }

        // The six info texts are looked up from 1 to 6 and passed to the constructor in the same
        // order.
        int infoText1 = 2131302501;
        TextView infoText1View = ViewBindings.findChildViewById(rootView, infoText1);
        if (infoText1View == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(infoText1)
            );
        }

        int infoText2 = 2131302563;
        TextView infoText2View = ViewBindings.findChildViewById(rootView, infoText2);
        if (infoText2View == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(infoText2)
            );
        }

        int infoText3 = 2131302591;
        TextView infoText3View = ViewBindings.findChildViewById(rootView, infoText3);
        if (infoText3View == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(infoText3)
            );
        }

        int infoText4 = 2131302616;
        TextView infoText4View = ViewBindings.findChildViewById(rootView, infoText4);
        if (infoText4View == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(infoText4)
            );
        }

        int infoText5 = 2131302686;
        TextView infoText5View = ViewBindings.findChildViewById(rootView, infoText5);
        if (infoText5View == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(infoText5)
            );
        }

        int infoText6 = 2131302706;
        TextView infoText6View = ViewBindings.findChildViewById(rootView, infoText6);
        if (infoText6View == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(infoText6)
            );
        }

        // The divider is fetched as a plain View, so any view class in the layout satisfies this
        // lookup.
        int dividerView = 2131303054;
        View dividerViewView = ViewBindings.findChildViewById(rootView, dividerView);
        if (dividerViewView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(dividerView)
            );
        }

        // Argument order must match the constructor's parameter list exactly. rootLayout appears
        // twice: once as the root and once in the contentLayout slot.
        return new ItemRockAreaListItemViewBinding(
                rootLayout,
                titleTextView,
                avatarImageView,
                fanLevelBadgeView,
                badgeImageView,
                firstImageView,
                secondImageView,
                thirdImageView,
                fourthImageView,
                fifthImageView,
                sixthImageView,
                seventhImageView,
                frameContainerView,
                leftContainerView,
                centerContainerView,
                rootLayout,
                rightContainerView,
                bottomContainerView,
                infoText1View,
                infoText2View,
                infoText3View,
                infoText4View,
                infoText5View,
                infoText6View,
                dividerViewView
        );
    }
}
