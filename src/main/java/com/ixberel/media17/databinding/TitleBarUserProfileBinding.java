package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.ui.view.feedback.FeedbackImageView;

/**
 * Binds the profile title bar; the root relative layout also serves as container.
 */
public final class TitleBarUserProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FeedbackImageView ivBack;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final FeedbackImageView ivSchedule;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView tvLoyaltyBadge;

  @NonNull
  public final TextView tvOpenId;

  private TitleBarUserProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull FeedbackImageView ivBack, @NonNull ImageView ivMore,
      @NonNull FeedbackImageView ivSchedule, @NonNull RelativeLayout container,
      @NonNull TextView tvLoyaltyBadge, @NonNull TextView tvOpenId) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.ivSchedule = ivSchedule;
    this.container = container;
    this.tvLoyaltyBadge = tvLoyaltyBadge;
    this.tvOpenId = tvOpenId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Expects a RelativeLayout root holding all five listed children; any absent one throws with its
   * resource name.
   */
  @NonNull
  public static TitleBarUserProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131296593;
      // The lookup casts to FeedbackImageView; another view class at this id throws
      // ClassCastException.
      FeedbackImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = 2131300048;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = 2131301158;
      FeedbackImageView ivSchedule = ViewBindings.findChildViewById(rootView, id);
      if (ivSchedule == null) {
        break missingId;
      }

      // Taken from the root directly because findChildViewById skips the view it starts from.
      RelativeLayout container = (RelativeLayout) rootView;

      // These two ids match the subtitle and counter ids in TitleBarBinding, so both title bars
      // share them.
      id = 2131302059;
      TextView tvLoyaltyBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvLoyaltyBadge == null) {
        break missingId;
      }

      id = 2131302573;
      TextView tvOpenId = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenId == null) {
        break missingId;
      }

      return new TitleBarUserProfileBinding((RelativeLayout) rootView, ivBack, ivMore,
          ivSchedule, container, tvLoyaltyBadge, tvOpenId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
