/*
 * Binds item_gift_baggage, exposing its root and eleven children: giftDownloadMask, giftState,
 * downloadProgress, downloadInfo, name, totalCount, card, expireTime, expireCount, packagePoint
 * and image. inflate hands a new tree to bind. bind looks up the first ten children in a labeled
 * block that reports the first missing id, then looks up image with its own check. A binding is
 * returned only when all eleven are present.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout item_gift_baggage: the ConstraintLayout root and 10 child views that its callers read.
 */
public final class ItemGiftBaggageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared with its fully qualified class, so the found view must be that class or a subclass of
   * it.
   */
  @NonNull
  public final com.ixberel.media17.modules.gift.customview.GiftDownloadMask giftDownloadMask;

  /**
   * Written as android.widget.ImageView, but this is the same imported ImageView type used for
   * image.
   */
  @NonNull
  public final android.widget.ImageView giftState;

  @NonNull
  public final TextView downloadProgress;

  @NonNull
  public final TextView downloadInfo;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView totalCount;

  /**
   * Held as a plain View, so any view class with id card satisfies the lookup.
   */
  @NonNull
  public final View card;

  @NonNull
  public final TextView expireTime;

  @NonNull
  public final TextView expireCount;

  @NonNull
  public final TextView packagePoint;

  @NonNull
  public final ImageView image;

  /**
   * Parameters follow the lookup order in bind, with image last. Many adjacent parameters are
   * TextView, so swapped arguments would compile but attach fields to the wrong views.
   */
  private ItemGiftBaggageBinding(@NonNull ConstraintLayout rootView, @NonNull com.ixberel.media17.modules.gift.customview.GiftDownloadMask giftDownloadMask, @NonNull android.widget.ImageView giftState, @NonNull TextView downloadProgress, @NonNull TextView downloadInfo, @NonNull TextView name, @NonNull TextView totalCount, @NonNull View card, @NonNull TextView expireTime, @NonNull TextView expireCount, @NonNull TextView packagePoint, @NonNull ImageView image) {
    // The order of these assignments has no effect, because every field is final and all are set
    // before the constructor returns.
    this.image = image;
    this.rootView = rootView;
    this.giftDownloadMask = giftDownloadMask;
    this.giftState = giftState;
    this.downloadProgress = downloadProgress;
    this.downloadInfo = downloadInfo;
    this.name = name;
    this.totalCount = totalCount;
    this.card = card;
    this.expireTime = expireTime;
    this.expireCount = expireCount;
    this.packagePoint = packagePoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiftBaggageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGiftBaggageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params here. The conditional add below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_gift_baggage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiftBaggageBinding bind(@NonNull View rootView) {
    int id;
    // Each of the ten lookups in this block first stores its id, so a break reports exactly the
    // view that was not found. For example, a missing download_info throws with
    // R.id.download_info, and name onward are never searched.
    missingId: {
      id = R.id.gift_download_mask;
      // The result is typed as the custom mask class, so the view found under gift_download_mask
      // must be assignable to it.
      com.ixberel.media17.modules.gift.customview.GiftDownloadMask giftDownloadMask = ViewBindings.findChildViewById(rootView, id);
      if (giftDownloadMask == null) {
        break missingId;
      }

      id = R.id.gift_state;
      android.widget.ImageView giftState = ViewBindings.findChildViewById(rootView, id);
      if (giftState == null) {
        break missingId;
      }

      id = R.id.download_progress;
      TextView downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.download_info;
      TextView downloadInfo = ViewBindings.findChildViewById(rootView, id);
      if (downloadInfo == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.total_count;
      TextView totalCount = ViewBindings.findChildViewById(rootView, id);
      if (totalCount == null) {
        break missingId;
      }

      id = R.id.card;
      View card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.expire_time;
      TextView expireTime = ViewBindings.findChildViewById(rootView, id);
      if (expireTime == null) {
        break missingId;
      }

      id = R.id.expire_count;
      TextView expireCount = ViewBindings.findChildViewById(rootView, id);
      if (expireCount == null) {
        break missingId;
      }

      id = R.id.package_point;
      TextView packagePoint = ViewBindings.findChildViewById(rootView, id);
      if (packagePoint == null) {
        break missingId;
      }

      // image is checked outside the id variable, with a direct throw in the same message format.
      // When it is missing, id still holds R.id.package_point, and that value is unused.
      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);

      if (image == null) {

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image)));

      }

      // Reached only when all eleven children were found. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ItemGiftBaggageBinding((ConstraintLayout) rootView, giftDownloadMask, giftState, downloadProgress, downloadInfo, name, totalCount, card, expireTime, expireCount, packagePoint, image);
    }
    // Reached only by a break from one of the first ten lookups; the id stored before that lookup
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
