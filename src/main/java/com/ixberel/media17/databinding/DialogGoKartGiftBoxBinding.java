/*
 * Binds the children of the dialog_go_kart_gift_box layout, whose root is a LinearLayout, to typed
 * fields. The layout includes a RecyclerView and a PointsRechargeLayout. inflate inflates the
 * layout without attaching it, attaches it by hand if asked, then calls bind on the new root. bind
 * checks the thirteen children in a fixed order and builds the binding only when every one is
 * found. The first missing one produces a NullPointerException carrying that id's resource name.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.common.ui.PointsRechargeLayout;

public final class DialogGoKartGiftBoxBinding implements ViewBinding {
  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView coinIcon;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView giftIcon;

  /**
   * bind only finds this RecyclerView; it sets no adapter or layout manager, so anything shown in
   * it is configured by the caller.
   */
  @NonNull
  public final RecyclerView giftList;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final TextView priceText;

  /**
   * An app-defined view type that bind finds by id and assigns; the binding does nothing else with
   * it.
   */
  @NonNull
  public final PointsRechargeLayout rechargeLayout;

  /**
   * Private and returned only by getRoot; it is the view given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView topImage;

  /**
   * Only bind calls this, passing views in lookup order, which differs from field order, so adding
   * a view means changing this list, the assignments and the call in bind together.
   */
  private DialogGoKartGiftBoxBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView topImage,
      @NonNull Button confirmButton, @NonNull Button cancelButton, @NonNull ImageView giftIcon,
      @NonNull RecyclerView giftList, @NonNull TextView titleText, @NonNull ImageView coinIcon,
      @NonNull TextView priceText, @NonNull TextView countText,
      @NonNull FrameLayout iconContainer, @NonNull ImageView closeImage,
      @NonNull PointsRechargeLayout rechargeLayout, @NonNull ImageView badgeImage) {
    this.rootLayout = rootLayout;
    this.topImage = topImage;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.giftIcon = giftIcon;
    this.giftList = giftList;
    this.titleText = titleText;
    this.coinIcon = coinIcon;
    this.priceText = priceText;
    this.countText = countText;
    this.iconContainer = iconContainer;
    this.closeImage = closeImage;
    this.rechargeLayout = rechargeLayout;
    this.badgeImage = badgeImage;
  }

  @NonNull
  public static DialogGoKartGiftBoxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // topImage is found under R.id.bottom; the field name and the id differ, so changing the
      // view with id bottom in the layout changes what this field holds.
      id = R.id.bottom;
      ImageView topImage = ViewBindings.findChildViewById(rootView, R.id.bottom);
      if (topImage == null) {
        break missingId;
      }
      // The fully qualified com.ixberel.media17.R is the same class as the imported R, so these
      // ids come from the same table as R.id.bottom above.
      id = com.ixberel.media17.R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView,
          com.ixberel.media17.R.id.confirmButton);
      if (confirmButton == null) {
        break missingId;
      }
      id = com.ixberel.media17.R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView,
          com.ixberel.media17.R.id.cancelButton);
      if (cancelButton == null) {
        break missingId;
      }
      id = com.ixberel.media17.R.id.giftIcon;
      ImageView giftIcon = ViewBindings.findChildViewById(rootView,
          com.ixberel.media17.R.id.giftIcon);
      if (giftIcon == null) {
        break missingId;
      }
      id = com.ixberel.media17.R.id.giftList;
      RecyclerView giftList = ViewBindings.findChildViewById(rootView,
          com.ixberel.media17.R.id.giftList);
      if (giftList == null) {
        break missingId;
      }
      id = com.ixberel.media17.R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView,
          com.ixberel.media17.R.id.titleText);
      if (titleText == null) {
        break missingId;
      }
      id = com.ixberel.media17.R.id.coinIcon;
      ImageView coinIcon = ViewBindings.findChildViewById(rootView,
          com.ixberel.media17.R.id.coinIcon);
      if (coinIcon == null) {
        break missingId;
      }
      id = com.ixberel.media17.R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView,
          com.ixberel.media17.R.id.priceText);
      if (priceText == null) {
        break missingId;
      }
      // countText is found under R.id.message rather than an id matching its name.
      id = com.ixberel.media17.R.id.message;
      TextView countText = ViewBindings.findChildViewById(rootView, com.ixberel.media17.R.id.message);
      if (countText == null) {
        break missingId;
      }
      id = com.ixberel.media17.R.id.iconContainer;
      FrameLayout iconContainer = ViewBindings.findChildViewById(rootView,
          com.ixberel.media17.R.id.iconContainer);
      if (iconContainer == null) {
        break missingId;
      }
      // closeImage is found under R.id.middle rather than an id matching its name.
      id = com.ixberel.media17.R.id.middle;
      ImageView closeImage = ViewBindings.findChildViewById(rootView,
          com.ixberel.media17.R.id.middle);
      if (closeImage == null) {
        break missingId;
      }
      id = com.ixberel.media17.R.id.rechargeLayout;
      PointsRechargeLayout rechargeLayout = ViewBindings.findChildViewById(rootView,
          com.ixberel.media17.R.id.rechargeLayout);
      if (rechargeLayout == null) {
        break missingId;
      }
      id = com.ixberel.media17.R.id.badgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView,
          com.ixberel.media17.R.id.badgeImage);
      if (badgeImage == null) {
        break missingId;
      }
      // The LinearLayout cast runs only after all thirteen children are found, so a root of
      // another type fails here with ClassCastException.
      return new DialogGoKartGiftBoxBinding((LinearLayout) rootView, topImage, confirmButton,
          cancelButton, giftIcon, giftList, titleText, coinIcon, priceText, countText, iconContainer,
          closeImage, rechargeLayout, badgeImage);
    }
    // getResourceName converts the failed id to its package:type/name string for the message and
    // throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogGoKartGiftBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the inflated LinearLayout, which bind
    // needs, rather than parent; parent still provides its layout parameters.
    View root = inflater.inflate(com.ixberel.media17.R.layout.dialog_go_kart_gift_box, parent,
        false);
    // attachToParent true with a null parent calls addView on null and throws
    // NullPointerException; a failing bind afterwards leaves the root attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
