/*
 * Holds typed references to the views of one game_gift_list_row item: the name, price, count,
 * quantity, date and status texts, the badge, footer and action layouts, and several icons.
 * inflate builds the row and delegates to bind. bind looks up fifteen children by id in a fixed
 * order, stops at the first missing one with an exception naming it, and uses the root FrameLayout
 * itself for giftFrame. The result is built only when every lookup succeeds, so each field is
 * non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class GameGiftListRowBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootLayout;

   @NonNull
   public final TextView nameText;

   @NonNull
   public final TextView priceText;

   @NonNull
   public final ImageView giftIcon;

   @NonNull
   public final LinearLayout badgeLayout;

   @NonNull
   public final TextView badgeText;

   @NonNull
   public final LinearLayout footerLayout;

   @NonNull
   public final TextView countText;

   /**
    * This is the same object as the root returned by getRoot. bind assigns the cast root view
    * here, not a child found by id.
    */
   @NonNull
   public final FrameLayout giftFrame;

   @NonNull
   public final TextView quantityText;

   @NonNull
   public final LinearLayout actionLayout;

   @NonNull
   public final ImageView coinIcon;

   @NonNull
   public final ImageView starIcon;

   @NonNull
   public final ImageView lockIcon;

   @NonNull
   public final ImageView arrowIcon;

   @NonNull
   public final TextView dateText;

   @NonNull
   public final TextView statusText;

   /**
    * Private, and reached only from bind with every view already found, so no field of a
    * constructed row binding is null.
    */
   private GameGiftListRowBinding(@NonNull FrameLayout rootView, @NonNull TextView nameText,
       @NonNull TextView priceText, @NonNull ImageView giftIcon,
       @NonNull LinearLayout badgeLayout, @NonNull TextView badgeText,
       @NonNull LinearLayout footerLayout, @NonNull TextView countText,
       @NonNull FrameLayout giftFrame, @NonNull TextView quantityText,
       @NonNull LinearLayout actionLayout, @NonNull ImageView coinIcon,
       @NonNull ImageView starIcon, @NonNull ImageView lockIcon, @NonNull ImageView arrowIcon,
       @NonNull TextView dateText, @NonNull TextView statusText) {
      this.rootLayout = rootView;
      this.nameText = nameText;
      this.priceText = priceText;
      this.giftIcon = giftIcon;
      this.badgeLayout = badgeLayout;
      this.badgeText = badgeText;
      this.footerLayout = footerLayout;
      this.countText = countText;
      this.giftFrame = giftFrame;
      this.quantityText = quantityText;
      this.actionLayout = actionLayout;
      this.coinIcon = coinIcon;
      this.starIcon = starIcon;
      this.lockIcon = lockIcon;
      this.arrowIcon = arrowIcon;
      this.dateText = dateText;
      this.statusText = statusText;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
      return rootLayout;
   }

   @NonNull
   public static GameGiftListRowBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating against the parent without attaching gives the row layout params that fit that
      // parent. It is attached only when attachToParent is true, which then needs a non-null
      // parent.
      View root = inflater.inflate(R.layout.game_gift_list_row, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static GameGiftListRowBinding bind(@NonNull View rootView) {
      // The first missing view breaks out with its id for the error message.
      int id;
      // Each lookup stores its id in id first, so a break leaves id naming the view that was
      // absent, in the order the fields are declared.
      missingId: {
        id = R.id.nameText;
        TextView nameText = ViewBindings.findChildViewById(rootView, id);
        if (nameText == null) {
          break missingId;
        }

        id = R.id.priceText;
        TextView priceText = ViewBindings.findChildViewById(rootView, id);
        if (priceText == null) {
          break missingId;
        }

        id = R.id.giftIcon;
        ImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
        if (giftIcon == null) {
          break missingId;
        }

        id = R.id.badgeLayout;
        LinearLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
        if (badgeLayout == null) {
          break missingId;
        }

        id = R.id.badgeText;
        TextView badgeText = ViewBindings.findChildViewById(rootView, id);
        if (badgeText == null) {
          break missingId;
        }

        id = R.id.footerLayout;
        LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
        if (footerLayout == null) {
          break missingId;
        }

        id = R.id.countText;
        TextView countText = ViewBindings.findChildViewById(rootView, id);
        if (countText == null) {
          break missingId;
        }

        // The root fills giftFrame instead of a lookup, since findChildViewById searches only
        // below the root. The cast throws ClassCastException if the root is not a FrameLayout. id
        // is not changed, so a later break still names the missing child.
        FrameLayout giftFrame = (FrameLayout) rootView;

        id = R.id.quantityText;
        TextView quantityText = ViewBindings.findChildViewById(rootView, id);
        if (quantityText == null) {
          break missingId;
        }

        id = R.id.actionLayout;
        LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
        if (actionLayout == null) {
          break missingId;
        }

        id = R.id.coinIcon;
        ImageView coinIcon = ViewBindings.findChildViewById(rootView, id);
        if (coinIcon == null) {
          break missingId;
        }

        // The field starIcon is bound to the view whose id is R.id.image, so the layout entry to
        // edit for this field is image.
        id = R.id.image;
        ImageView starIcon = ViewBindings.findChildViewById(rootView, id);
        if (starIcon == null) {
          break missingId;
        }

        id = R.id.lockIcon;
        ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
        if (lockIcon == null) {
          break missingId;
        }

        id = R.id.arrowIcon;
        ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
        if (arrowIcon == null) {
          break missingId;
        }

        id = R.id.dateText;
        TextView dateText = ViewBindings.findChildViewById(rootView, id);
        if (dateText == null) {
          break missingId;
        }

        id = R.id.statusText;
        TextView statusText = ViewBindings.findChildViewById(rootView, id);
        if (statusText == null) {
          break missingId;
        }

        // Reached only when all fifteen lookups succeeded. rootView is passed twice, once as the
        // root and once as giftFrame.
        return new GameGiftListRowBinding((FrameLayout) rootView, nameText, priceText, giftIcon,
            badgeLayout, badgeText, footerLayout, countText, giftFrame, quantityText, actionLayout,
            coinIcon, starIcon, lockIcon, arrowIcon, dateText, statusText);
      }
      // Runs only after a break. getResourceName gives the package:type/entry name of the first
      // missing id, or throws Resources.NotFoundException for an id the resources do not hold.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
