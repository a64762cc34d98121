/*
 * Binds the header of a feed item under a RelativeLayout root. bind resolves the required children
 * in a fixed order, and the private constructor stores them in final fields. The follower_button
 * child is found as a plain View and wrapped in its own UiViewFollowBtnLayoutBinding, so the views
 * of that nested layout are reached through that object. The first seven lookups share one failure
 * path that names the missing id, and the remaining five throw directly. thirdText is not checked
 * by bind; the constructor finds it from the root.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ViewFeedTopBinding implements ViewBinding {
  @NonNull
  public final android.widget.TextView thirdText;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView artistName;

  @NonNull
  public final TextView artistType;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final FrameLayout followButtonLayout;

  @NonNull
  public final ImageView moreOption;

  /**
   * Holds the nested binding that bind builds from the follower_button view, not the view itself.
   */
  @NonNull
  public final UiViewFollowBtnLayoutBinding followerButton;

  /**
   * Bound from R.id.ln_follow. The field name drops the underscore, so a text search for the id
   * will not find this field.
   */
  @NonNull
  public final LinearLayout lnfollow;

  @NonNull
  public final TextView feedTime;

  @NonNull
  public final TextView feedUserName;

  @NonNull
  public final TextView feedUserBadge;

  @NonNull
  public final ImageView feedUserProfilePicture;

  @NonNull
  public final View feedFollow;

  private ViewFeedTopBinding(@NonNull RelativeLayout rootView, @NonNull TextView artistName,
      @NonNull TextView artistType, @NonNull TextView distanceText,
      @NonNull FrameLayout followButtonLayout, @NonNull ImageView moreOption,
      @NonNull UiViewFollowBtnLayoutBinding followerButton, @NonNull LinearLayout lnfollow, @NonNull TextView feedTime, @NonNull TextView feedUserName, @NonNull TextView feedUserBadge, @NonNull ImageView feedUserProfilePicture, @NonNull View feedFollow) {
    this.rootView = rootView;
    this.artistName = artistName;
    this.artistType = artistType;
    this.distanceText = distanceText;
    this.followButtonLayout = followButtonLayout;
    this.moreOption = moreOption;
    this.followerButton = followerButton;
    this.lnfollow = lnfollow;
    this.feedTime = feedTime;
    this.feedUserName = feedUserName;
    this.feedUserBadge = feedUserBadge;
    this.feedUserProfilePicture = feedUserProfilePicture;
    this.feedFollow = feedFollow;
    // Must stay after the rootView assignment, because it searches from that field.
    this.thirdText = this.rootView.findViewById(com.ixberel.media17.R.id.third_text);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.artist_name;
      TextView artistName = ViewBindings.findChildViewById(rootView, id);
      if (artistName == null) {
        break missingId;
      }

      id = R.id.artist_type;
      TextView artistType = ViewBindings.findChildViewById(rootView, id);
      if (artistType == null) {
        break missingId;
      }

      id = R.id.distance_text;
      TextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.follow_button_layout;
      FrameLayout followButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (followButtonLayout == null) {
        break missingId;
      }

      id = R.id.more_option;
      ImageView moreOption = ViewBindings.findChildViewById(rootView, id);
      if (moreOption == null) {
        break missingId;
      }

      id = R.id.follower_button;
      // Found as a plain View because only its binding is stored; the view is handed to
      // UiViewFollowBtnLayoutBinding.bind next.
      View followerButton = ViewBindings.findChildViewById(rootView, id);
      if (followerButton == null) {
        break missingId;
      }
      // Runs before ln_follow is looked up, so the nested bind has already run even if a later
      // lookup fails.
      UiViewFollowBtnLayoutBinding binding_followerButton = UiViewFollowBtnLayoutBinding.bind(followerButton);

      id = R.id.ln_follow;
      LinearLayout lnfollow = ViewBindings.findChildViewById(rootView, id);
      if (lnfollow == null) {
        break missingId;
      }

      // From here on, each lookup throws with its own resource name and leaves id at
      // R.id.ln_follow.
      TextView feedTime = ViewBindings.findChildViewById(rootView, R.id.feed_time);
      if (feedTime == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_time)));
      }
      TextView feedUserName = ViewBindings.findChildViewById(rootView, R.id.feed_user_name);
      if (feedUserName == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_user_name)));
      }
      TextView feedUserBadge = ViewBindings.findChildViewById(rootView, R.id.feed_user_badge);
      if (feedUserBadge == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_user_badge)));
      }
      ImageView feedUserProfilePicture = ViewBindings.findChildViewById(rootView, R.id.feed_user_profile_picture);
      if (feedUserProfilePicture == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_user_profile_picture)));
      }
      View feedFollow = ViewBindings.findChildViewById(rootView, R.id.feed_follow);
      if (feedFollow == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_follow)));
      }
      // The cast assumes the layout root is a RelativeLayout; any other type throws
      // ClassCastException here, after every lookup has passed.
      return new ViewFeedTopBinding((RelativeLayout) rootView, artistName, artistType,
          distanceText, followButtonLayout, moreOption, binding_followerButton, lnfollow, feedTime, feedUserName, feedUserBadge, feedUserProfilePicture, feedFollow);
    }
    // Reached only through a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
