/*
 * Binds a user profile title bar with a RelativeLayout root. bind checks five required children in
 * a fixed order and uses the root as container. The constructor then looks up four more ids with
 * plain findViewById calls that do not throw. A missing required child makes bind throw with that
 * child's resource name. A missing optional one leaves its field null.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.ui.view.feedback.FeedbackImageView;

public final class TitleBarUserProfileBinding implements ViewBinding {
  /**
   * tvOpenId, ivSchedule, ivMore and ivBack are filled only by the constructor's findViewById
   * calls, so each is null when the layout has no view with its id.
   */
  @NonNull
  public final android.widget.TextView tvOpenId;

  @NonNull
  public final android.widget.ImageView ivSchedule;

  @NonNull
  public final android.widget.ImageView ivMore;

  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FeedbackImageView avatarImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final FeedbackImageView iconImage;

  /**
   * container holds the root RelativeLayout itself, the same object as rootView.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView tvLoyaltyBadge;

  @NonNull
  public final TextView counterText;

  private TitleBarUserProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull FeedbackImageView avatarImage, @NonNull ImageView badgeImage,
      @NonNull FeedbackImageView iconImage, @NonNull RelativeLayout container,
      @NonNull TextView tvLoyaltyBadge, @NonNull TextView counterText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.iconImage = iconImage;
    this.container = container;
    this.tvLoyaltyBadge = tvLoyaltyBadge;
    this.counterText = counterText;
    // The generic findViewById casts to each field's type, so a view of an unrelated class under
    // one of these ids throws ClassCastException during construction.
    this.ivBack = this.rootView.findViewById(com.ixberel.media17.R.id.iv_back);
    this.ivMore = this.rootView.findViewById(com.ixberel.media17.R.id.iv_more);
    this.ivSchedule = this.rootView.findViewById(com.ixberel.media17.R.id.iv_schedule);
    this.tvOpenId = this.rootView.findViewById(com.ixberel.media17.R.id.tv_open_id);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarUserProfileBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and the first missing one leaves id set for the error path; for
    // example, if badgeImage is absent, the later lookups are skipped.
    missingId: {
      id = 2131296593;
      FeedbackImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131300048;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131301158;
      FeedbackImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // container comes from casting the root, not from a lookup, so a non-RelativeLayout root
      // fails here with ClassCastException.
      RelativeLayout container = (RelativeLayout) rootView;

      id = 2131302059;
      TextView tvLoyaltyBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvLoyaltyBadge == null) {
        break missingId;
      }

      id = 2131302573;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      // The same root is passed as both rootView and container.
      return new TitleBarUserProfileBinding((RelativeLayout) rootView, avatarImage, badgeImage,
          iconImage, container, tvLoyaltyBadge, counterText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
