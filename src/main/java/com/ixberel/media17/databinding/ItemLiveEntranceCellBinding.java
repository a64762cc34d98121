/*
 * Binds the item_live_entrance_cell layout, whose root is a ConstraintLayout, into seventeen typed
 * view fields, three of them ViewStubs. inflate builds the tree and calls bind. bind finds the
 * first group of views through a shared exit that names the first missing id, then finds the
 * remaining group with inline throws. The root itself is stored twice, as rootView and as
 * contentLayout, and a binding is created only after every other field has been found.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ItemLiveEntranceCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView badgeImage;

  /**
   * Looked up by the id subTitle.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Looked up by the id entranceTitleText.
   */
  @NonNull
  public final TextView subtitleText;

  /**
   * Inflating a ViewStub removes it from the hierarchy and puts its layout in its place, so after
   * that callers need the view returned by inflate rather than this field; the same holds for
   * secondStub and thirdStub.
   */
  @NonNull
  public final ViewStub firstStub;

  /**
   * Same object as rootView; bind fills both from the cast root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ViewStub secondStub;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final View divider;

  @NonNull
  public final ViewStub thirdStub;

  @NonNull
  public final android.widget.ImageView animationFrameView;

  @NonNull
  public final View badgeImg;

  @NonNull
  public final android.widget.TextView cellOpenId;

  @NonNull
  public final android.widget.TextView deviceInfo;

  @NonNull
  public final android.widget.ImageView streamerImage;

  @NonNull
  public final View vipViewBottomMargin;

  @NonNull
  public final View userProfile;

  private ItemLiveEntranceCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconImage, @NonNull ImageView badgeImage, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull ViewStub firstStub,
      @NonNull ConstraintLayout contentLayout, @NonNull ViewStub secondStub,
      @NonNull ImageView thumbImage, @NonNull View divider, @NonNull ViewStub thirdStub, @NonNull android.widget.ImageView animationFrameView, @NonNull View badgeImg, @NonNull android.widget.TextView cellOpenId, @NonNull android.widget.TextView deviceInfo, @NonNull android.widget.ImageView streamerImage, @NonNull View vipViewBottomMargin, @NonNull View userProfile) {
    this.userProfile = userProfile;
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.badgeImage = badgeImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.firstStub = firstStub;
    this.contentLayout = contentLayout;
    this.secondStub = secondStub;
    this.thumbImage = thumbImage;
    this.divider = divider;
    this.thirdStub = thirdStub;
    this.animationFrameView = animationFrameView;
    this.badgeImg = badgeImg;
    this.cellOpenId = cellOpenId;
    this.deviceInfo = deviceInfo;
    this.streamerImage = streamerImage;
    this.vipViewBottomMargin = vipViewBottomMargin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveEntranceCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params from it without attaching; parent must be
    // non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.item_live_entrance_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveEntranceCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups up to viewStub3 record their id and break to the shared exit, so the first missing
      // one among them is named; a missing thumbImage, for example, leaves id at R.id.thumbImage.
      id = R.id.entranceIconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.iconBadgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.entranceTitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.viewStub;
      // A stub can be found only while it is still in the hierarchy, so bind must run on a tree
      // whose stubs have not yet been inflated.
      ViewStub firstStub = ViewBindings.findChildViewById(rootView, id);
      if (firstStub == null) {
        break missingId;
      }

      // contentLayout is the root itself, so no lookup is needed; the cast throws a
      // ClassCastException here if the root is not a ConstraintLayout, before the later lookups
      // run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.viewStub2;
      ViewStub secondStub = ViewBindings.findChildViewById(rootView, id);
      if (secondStub == null) {
        break missingId;
      }

      id = R.id.thumbImage;
      ImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.viewStub3;
      ViewStub thirdStub = ViewBindings.findChildViewById(rootView, id);
      if (thirdStub == null) {
        break missingId;
      }

      // From here on, each view throws at once with its own resource name, and id is no longer
      // updated.
      android.widget.ImageView animationFrameView = ViewBindings.findChildViewById(rootView, R.id.animation_frame_view);
      if (animationFrameView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.animation_frame_view)));
      }
      View badgeImg = ViewBindings.findChildViewById(rootView, R.id.badge_img);
      if (badgeImg == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.badge_img)));
      }
      android.widget.TextView cellOpenId = ViewBindings.findChildViewById(rootView, R.id.cell_open_id);
      if (cellOpenId == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cell_open_id)));
      }
      android.widget.TextView deviceInfo = ViewBindings.findChildViewById(rootView, R.id.device_info);
      if (deviceInfo == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.device_info)));
      }
      android.widget.ImageView streamerImage = ViewBindings.findChildViewById(rootView, R.id.streamer_image);
      if (streamerImage == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.streamer_image)));
      }
      View vipViewBottomMargin = ViewBindings.findChildViewById(rootView, R.id.vip_view_bottom_margin);
      if (vipViewBottomMargin == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.vip_view_bottom_margin)));
      }
      View userProfile = ViewBindings.findChildViewById(rootView, R.id.user_profile);
      if (userProfile == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.user_profile)));
      }
      // contentLayout is passed twice, once as the root and once as its own field.
      return new ItemLiveEntranceCellBinding(contentLayout, iconImage, badgeImage, titleText,
          subtitleText, firstStub, contentLayout, secondStub, thumbImage, divider, thirdStub, animationFrameView, badgeImg, cellOpenId, deviceInfo, streamerImage, vipViewBottomMargin, userProfile);
    }
    // Reached only through a break, with id naming the first view that was not found in the first
    // group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
