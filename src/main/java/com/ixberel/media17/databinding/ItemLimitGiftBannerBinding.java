/*
 * Binds the item_limit_gift_banner layout, a FrameLayout with an icon, a text view and a help
 * view, into typed fields. inflate builds the tree and hands its root to bind. bind returns a
 * binding only when all three views are found and otherwise throws a NullPointerException naming
 * the missing id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ItemLimitGiftBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iconImage;

  /**
   * Looked up by the id bannerText.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final View limitGiftBannerHelp;

  private ItemLimitGiftBannerBinding(@NonNull FrameLayout rootView, @NonNull ImageView iconImage,
      @NonNull TextView titleText, @NonNull View limitGiftBannerHelp) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.limitGiftBannerHelp = limitGiftBannerHelp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLimitGiftBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params from it without attaching; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_limit_gift_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLimitGiftBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If iconImage is absent, id still holds R.id.iconImage at the break and the exit below
      // names that resource.
      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.bannerText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Unlike the two lookups above, a missing help view throws at once with its own resource
      // name, so the shared exit never sees this id.
      View limitGiftBannerHelp = ViewBindings.findChildViewById(rootView, R.id.limit_gift_banner_help);
      if (limitGiftBannerHelp == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.limit_gift_banner_help)));
      }
      // The cast requires the layout root to be a FrameLayout.
      return new ItemLimitGiftBannerBinding((FrameLayout) rootView, iconImage, titleText, limitGiftBannerHelp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
