/*
 * Binds a ConstraintLayout-rooted list item. inflate builds the tree from a layout resource, and
 * bind collects twenty-two required child views by ID into public final fields, throwing on the
 * first one that is absent. The lookups use the same ID values, order and field names as
 * ItemRockAreaListItemViewBinding.bind, except that there is no divider lookup, so the two
 * bindings expose the same fields apart from dividerView. Here too, the root also fills the
 * contentLayout field.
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

public final class ItemRockAreaListItemViewSimplifyBinding implements ViewBinding {
    /**
     * Private root, returned through getRoot. The public contentLayout field refers to the same
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Every public field is final and set only by the private constructor, which bind calls only
     * after all lookups succeed. A returned binding therefore never has a null field.
     */
    @NonNull public final ImageView avatarImage;
    @NonNull public final ImageView badgeImage;
    @NonNull public final LinearLayout bottomContainer;
    @NonNull public final LinearLayout centerContainer;
    /**
     * Filled with the root view itself, not with a child found by ID.
     */
    @NonNull public final ConstraintLayout contentLayout;
    @NonNull public final FrameLayout frameContainer;
    /**
     * The project's own badge view class. The generic lookup in bind casts to this type at
     * assignment, so a different class under this ID fails there with ClassCastException.
     */
    @NonNull public final FanLevelBadgeView fanLevelBadge;
    /**
     * Declaration order here is alphabetical. Which view reaches which image field depends only on
     * the order of constructor parameters and arguments.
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
     * Takes twenty-four positional views with no divider parameter. Because many arguments share a
     * type, a swap at the call site compiles and silently wires the wrong views.
     */
    private ItemRockAreaListItemViewSimplifyBinding(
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
            @NonNull TextView infoText6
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
        // Same object as rootLayout, because bind passes the root in both slots.
        this.contentLayout = contentLayout;
        this.rightContainer = rightContainer;
        this.bottomContainer = bottomContainer;
        this.infoText1 = infoText1;
        this.infoText2 = infoText2;
        this.infoText3 = infoText3;
        this.infoText4 = infoText4;
        this.infoText5 = infoText5;
        this.infoText6 = infoText6;
    }

    /**
     * Returns the root as a ConstraintLayout, so callers need no cast to use constraint-specific
     * APIs.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Creates a new item from this class's layout resource and binds it. When attachToParent is
     * true, parent must be non-null, because it receives the new view through addView.
     */
    @NonNull
    public static ItemRockAreaListItemViewSimplifyBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with false returns the new item root rather than parent, and still lets parent
        // generate the root's LayoutParams.
        View view = inflater.inflate(2131493961, parent, false);
        // The view is added before bind runs, so if a required child is missing the exception is
        // thrown with the view already attached to parent.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Builds a binding from an already inflated tree. rootView must be a ConstraintLayout whose
     * descendants include every required ID. Views without an ID in this method, such as a
     * divider, may be present and are simply ignored.
     */
    @NonNull
    public static ItemRockAreaListItemViewSimplifyBinding bind(@NonNull View rootView) {
        // The ID is held in a local and reused for the error text, which getResourceName expands
        // into the resource's full name.
        int titleText = 2131296496;
        TextView titleTextView = ViewBindings.findChildViewById(rootView, titleText);
        if (titleTextView == null) {
            // The first missing child ends binding at once, so a tree with several absent views
            // reports only the earliest one in lookup order.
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

        // The lone FrameLayout among the containers. Its field type and this local must change
        // together if the layout changes the container's class.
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

        // The root is cast only after the first fourteen lookups. Missing children before this
        // point are reported ahead of a wrong root type, and a non-ConstraintLayout root then
        // fails here with ClassCastException.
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

        // The info texts are fetched from 1 to 6 and handed to the constructor in that same
        // sequence.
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

        // Last required lookup in this class. A tree that also contains other views still binds;
        // they are just not exposed.
        int infoText6 = 2131302706;
        TextView infoText6View = ViewBindings.findChildViewById(rootView, infoText6);
        if (infoText6View == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(infoText6)
            );
        }

        // The order must mirror the constructor exactly. rootLayout is passed first as the root
        // and again in the contentLayout position.
        return new ItemRockAreaListItemViewSimplifyBinding(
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
                infoText6View
        );
    }
}
