/*
 * Binds an item_gift layout to its ConstraintLayout root and sixteen typed child references,
 * resolved once so callers read fields instead of searching the view tree. The two inflate
 * overloads inflate the layout and pass the root to bind, and bind can also be called directly on
 * a root inflated elsewhere. Lookups run in a fixed sequence and stop at the first missing id,
 * whose resource name goes into a NullPointerException. A binding is only constructed once all
 * sixteen lookups have succeeded.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout item_gift: the ConstraintLayout root and 16 child views that its callers read.
 */
public final class ItemGiftBinding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot; it is the same object bind received, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public fields are final and set once in the constructor, which bind reaches only after
   * every lookup returned non-null, so none is null on a built instance.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView money;

  @NonNull
  public final FrameLayout giftRowLayout;

  @NonNull
  public final FrameLayout giftContainer;

  /**
   * Fully qualified widget types here are the same classes as the imported ones, so callers see no
   * difference between this field and, for example, name.
   */
  @NonNull
  public final android.widget.LinearLayout giftTagLayout;

  @NonNull
  public final android.widget.TextView giftTag;

  @NonNull
  public final android.widget.ImageView giftTagTriangle;

  @NonNull
  public final ProgressBar countDownProgressBar;

  @NonNull
  public final android.widget.RelativeLayout comboMainLayout;

  @NonNull
  public final android.widget.TextView countDownSecond;

  /**
   * The declared type fixes the cast applied to the lookup result in bind; a view under
   * gift_download_mask of another class fails there with ClassCastException, not with the
   * missing-view NullPointerException.
   */
  @NonNull
  public final com.ixberel.media17.modules.gift.customview.GiftDownloadMask giftDownloadMask;

  @NonNull
  public final android.widget.ImageView giftState;

  @NonNull
  public final TextView limitGiftTime;

  @NonNull
  public final TextView limitGiftCount;

  @NonNull
  public final android.widget.TextView limitGiftState;

  /**
   * Private so instances come only from bind; arguments are positional and many share a type, so
   * swapping two TextViews in the call from bind would still compile but bind the wrong views.
   */
  private ItemGiftBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull TextView name, @NonNull TextView money, @NonNull FrameLayout giftRowLayout, @NonNull FrameLayout giftContainer, @NonNull android.widget.LinearLayout giftTagLayout, @NonNull android.widget.TextView giftTag, @NonNull android.widget.ImageView giftTagTriangle, @NonNull ProgressBar countDownProgressBar, @NonNull android.widget.RelativeLayout comboMainLayout, @NonNull android.widget.TextView countDownSecond, @NonNull com.ixberel.media17.modules.gift.customview.GiftDownloadMask giftDownloadMask, @NonNull android.widget.ImageView giftState, @NonNull TextView limitGiftTime, @NonNull TextView limitGiftCount, @NonNull android.widget.TextView limitGiftState) {
    this.rootView = rootView;
    this.image = image;
    this.name = name;
    this.money = money;
    this.giftRowLayout = giftRowLayout;
    this.giftContainer = giftContainer;
    this.giftTagLayout = giftTagLayout;
    this.giftTag = giftTag;
    this.giftTagTriangle = giftTagTriangle;
    this.countDownProgressBar = countDownProgressBar;
    this.comboMainLayout = comboMainLayout;
    this.countDownSecond = countDownSecond;
    this.giftDownloadMask = giftDownloadMask;
    this.giftState = giftState;
    this.limitGiftTime = limitGiftTime;
    this.limitGiftCount = limitGiftCount;
    this.limitGiftState = limitGiftState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent supplies layout params and nothing is attached; the caller adds
    // the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that bind receives the inflated root itself; with true,
    // inflate would return parent instead.
    View root = inflater.inflate(R.layout.item_gift, parent, false);
    if (attachToParent) {
      // parent is required non-null on this branch; a null parent with attachToParent true fails
      // with NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiftBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup is what lets the throw below report the right view: when a
    // lookup breaks out, id still holds the id just searched.
    missingId: {
      id = R.id.image;
      // findChildViewById is generic, so this assignment casts its result to ImageView; a view of
      // another class under this id throws ClassCastException instead of breaking out.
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

      id = R.id.gift_row_layout;
      FrameLayout giftRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftRowLayout == null) {
        break missingId;
      }

      id = R.id.gift_container;
      FrameLayout giftContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftContainer == null) {
        break missingId;
      }

      id = R.id.gift_tag_layout;
      android.widget.LinearLayout giftTagLayout = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.count_down_progress_bar;
      ProgressBar countDownProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (countDownProgressBar == null) {
        break missingId;
      }

      id = R.id.combo_main_layout;
      android.widget.RelativeLayout comboMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (comboMainLayout == null) {
        break missingId;
      }

      id = R.id.count_down_second;
      android.widget.TextView countDownSecond = ViewBindings.findChildViewById(rootView, id);
      if (countDownSecond == null) {
        break missingId;
      }

      id = R.id.gift_download_mask;
      com.ixberel.media17.modules.gift.customview.GiftDownloadMask giftDownloadMask = ViewBindings.findChildViewById(rootView, id);
      if (giftDownloadMask == null) {
        break missingId;
      }

      id = R.id.gift_state;
      android.widget.ImageView giftState = ViewBindings.findChildViewById(rootView, id);
      if (giftState == null) {
        break missingId;
      }

      id = R.id.limit_gift_time;
      TextView limitGiftTime = ViewBindings.findChildViewById(rootView, id);
      if (limitGiftTime == null) {
        break missingId;
      }

      id = R.id.limit_gift_count;
      TextView limitGiftCount = ViewBindings.findChildViewById(rootView, id);
      if (limitGiftCount == null) {
        break missingId;
      }

      id = R.id.limit_gift_state;
      android.widget.TextView limitGiftState = ViewBindings.findChildViewById(rootView, id);
      if (limitGiftState == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ItemGiftBinding((ConstraintLayout) rootView, image, name, money, giftRowLayout, giftContainer, giftTagLayout, giftTag, giftTagTriangle, countDownProgressBar, comboMainLayout, countDownSecond, giftDownloadMask, giftState, limitGiftTime, limitGiftCount, limitGiftState);
    }
    // getResourceName turns the numeric id into a full package:type/entry name. For example, a
    // layout lacking gift_state gets here after the first twelve lookups succeed, with id equal to
    // R.id.gift_state.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
