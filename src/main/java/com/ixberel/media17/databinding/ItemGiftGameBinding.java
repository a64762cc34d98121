/*
 * Binds an item_gift_game layout to its ConstraintLayout root and eleven typed child references so
 * callers read fields instead of searching the tree. Both inflate overloads end in bind, which
 * looks up each child in a fixed order and builds the binding only if every one is found.
 * Otherwise it throws a NullPointerException carrying the resource name of the first id that was
 * missing.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout item_gift_game: the ConstraintLayout root and 11 child views that its callers read.
 */
public final class ItemGiftGameBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the view bind was given, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView money;

  @NonNull
  public final FrameLayout giftBuyLayout;

  @NonNull
  public final LinearLayout giftTagLayout;

  @NonNull
  public final android.widget.TextView giftTag;

  @NonNull
  public final android.widget.ImageView giftTagTriangle;

  @NonNull
  public final TextView jackpot;

  @NonNull
  public final TextView endTime;

  /**
   * Typed as plain View, so any view class under game_gift_qa is accepted by bind, and callers get
   * only View methods without a cast of their own.
   */
  @NonNull
  public final View gameGiftQa;

  /**
   * A lookup result of another class than Button under buy_button throws ClassCastException in
   * bind rather than the missing-view NullPointerException.
   */
  @NonNull
  public final Button buyButton;

  /**
   * Argument order must match the call in bind; several parameters share TextView, so a swap would
   * compile and silently cross-wire fields.
   */
  private ItemGiftGameBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull TextView name, @NonNull TextView money, @NonNull FrameLayout giftBuyLayout, @NonNull LinearLayout giftTagLayout, @NonNull android.widget.TextView giftTag, @NonNull android.widget.ImageView giftTagTriangle, @NonNull TextView jackpot, @NonNull TextView endTime, @NonNull View gameGiftQa, @NonNull Button buyButton) {
    this.rootView = rootView;
    this.image = image;
    this.name = name;
    this.money = money;
    this.giftBuyLayout = giftBuyLayout;
    this.giftTagLayout = giftTagLayout;
    this.giftTag = giftTag;
    this.giftTagTriangle = giftTagTriangle;
    this.jackpot = jackpot;
    this.endTime = endTime;
    this.gameGiftQa = gameGiftQa;
    this.buyButton = buyButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiftGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGiftGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects; parent,
    // if given, only supplies layout params here.
    View root = inflater.inflate(R.layout.item_gift_game, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiftGameBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup so that a break leaves id naming the view that was not
    // found.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.money;
      TextView money = ViewBindings.findChildViewById(rootView, id);
      if (money == null) {
        break missingId;
      }

      id = R.id.gift_buy_layout;
      FrameLayout giftBuyLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftBuyLayout == null) {
        break missingId;
      }

      id = R.id.gift_tag_layout;
      LinearLayout giftTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftTagLayout == null) {
        break missingId;
      }

      id = R.id.gift_tag;
      android.widget.TextView giftTag = ViewBindings.findChildViewById(rootView, id);
      if (giftTag == null) {
        break missingId;
      }

      id = R.id.gift_tag_triangle;
      android.widget.ImageView giftTagTriangle = ViewBindings.findChildViewById(rootView, id);
      if (giftTagTriangle == null) {
        break missingId;
      }

      id = R.id.jackpot;
      TextView jackpot = ViewBindings.findChildViewById(rootView, id);
      if (jackpot == null) {
        break missingId;
      }

      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.game_gift_qa;
      View gameGiftQa = ViewBindings.findChildViewById(rootView, id);
      if (gameGiftQa == null) {
        break missingId;
      }

      id = R.id.buy_button;
      Button buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      // All eleven references are non-null at this point; the root cast fails with
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemGiftGameBinding((ConstraintLayout) rootView, image, name, money, giftBuyLayout, giftTagLayout, giftTag, giftTagTriangle, jackpot, endTime, gameGiftQa, buyButton);
    }
    // For example, a layout without buy_button reaches here after the first ten lookups succeed,
    // and the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
