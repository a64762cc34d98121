/*
 * Wraps a mission-gift item so its badge, icon, count text, event layout and three further views
 * are typed fields. inflate creates the tree and hands it to bind, which checks each child under
 * the root in sequence and then calls the private constructor. The first child that is missing
 * ends bind with a NullPointerException naming that resource, so a returned binding has all seven
 * child fields set.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemMissionGiftBinding implements ViewBinding {
    /**
     * Same object as the view given to bind, cast to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final TextView countText;

    @NonNull
    public final RelativeLayout giftEventLayout;

    @NonNull
    public final ImageView iconImage;

    /**
     * containerLayout and ivComplete are typed only as View, so bind accepts any widget class with
     * those ids.
     */
    @NonNull
    public final View containerLayout;

    @NonNull
    public final View ivComplete;

    @NonNull
    public final android.widget.ImageView ivPrize;

    /**
     * The argument order (icon and event layout before count) differs from the field order; keep
     * it matched with the call in bind, because views of the same type would be swapped silently.
     */
    private ItemMissionGiftBinding(@NonNull RelativeLayout rootView, @NonNull ImageView badgeImage,
            @NonNull ImageView iconImage, @NonNull RelativeLayout giftEventLayout,
            @NonNull TextView countText, @NonNull View containerLayout, @NonNull View ivComplete, @NonNull android.widget.ImageView ivPrize) {
        this.rootView = rootView;
        this.badgeImage = badgeImage;
        this.countText = countText;
        this.giftEventLayout = giftEventLayout;
        this.iconImage = iconImage;
      this.containerLayout = containerLayout;
      this.ivComplete = ivComplete;
      this.ivPrize = ivPrize;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMissionGiftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the item root itself; the parent is only used
        // for layout params here.
        View root = inflater.inflate(2131493916, parent, false);
        // Manual attachment means parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemMissionGiftBinding.bind(root);
    }

    @NonNull
    public static ItemMissionGiftBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        // Each lookup first stores its id here, so on a break this variable names the child that
        // was absent.
        missingId: {
            id = 2131298961;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = 2131298984;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131301054;
            RelativeLayout giftEventLayout = ViewBindings.findChildViewById(rootView, id);
            if (giftEventLayout == null) {
                break missingId;
            }

            id = 2131302262;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            // These three lookups use R.id constants and throw at once instead of breaking to the
            // shared handler below.
            View containerLayout = ViewBindings.findChildViewById(rootView, R.id.containerLayout);
            if (containerLayout == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.containerLayout)));
            }
            View ivComplete = ViewBindings.findChildViewById(rootView, R.id.iv_complete);
            if (ivComplete == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_complete)));
            }
            android.widget.ImageView ivPrize = ViewBindings.findChildViewById(rootView, R.id.iv_prize);
            if (ivPrize == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_prize)));
            }
            // A ClassCastException follows if the layout root is not a RelativeLayout.
            return new ItemMissionGiftBinding((RelativeLayout) rootView, badgeImage, iconImage,
                    giftEventLayout, countText, containerLayout, ivComplete, ivPrize);
        }
        // Only a break reaches this; the integer id is turned into its resource name for the error
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
