/*
 * Binds the content area of a feed item, whose root is a CardView. bind casts the root, resolves
 * the required children by id in a fixed order, and the private constructor keeps each one in a
 * final field. The first seven lookups and the last one, video_container, record their id and
 * break to a shared throw, while the seven in between throw at once with their own resource name.
 * Any missing view stops binding with a NullPointerException; a root that is not a CardView fails
 * with ClassCastException before any lookup runs.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

public final class ViewFeedContentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as rootView: bind casts the root once and passes it for both this field and
   * rootView.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView firstFeedImage;

  /**
   * videoView and feedContentVideo are both IjkVideoView fields, bound from separate ids, and each
   * is looked up on its own.
   */
  @NonNull
  public final IjkVideoView videoView;

  @NonNull
  public final ImageView secondFeedImage;

  @NonNull
  public final ImageView thirdFeedImage;

  @NonNull
  public final TextView threeImageText;

  @NonNull
  public final ImageView fourthFeedImage;

  @NonNull
  public final ConstraintLayout feedContentConstraint;

  @NonNull
  public final ImageView feedContentPicture;

  @NonNull
  public final IjkVideoView feedContentVideo;

  @NonNull
  public final ImageView feedContentVolumeIcon;

  @NonNull
  public final View feedContentVolumeBg;

  @NonNull
  public final TextView feedContentReviewStatus;

  @NonNull
  public final View feedContentReviewMask;

  /**
   * Looked up last in bind, after the group that throws in place, but reported through the shared
   * throw like the first seven.
   */
  @NonNull
  public final FrameLayout videoContainer;

  private ViewFeedContentBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView firstFeedImage,
      @NonNull IjkVideoView videoView, @NonNull ImageView secondFeedImage,
      @NonNull ImageView thirdFeedImage, @NonNull TextView threeImageText,
      @NonNull ImageView fourthFeedImage, @NonNull ConstraintLayout feedContentConstraint, @NonNull ImageView feedContentPicture, @NonNull IjkVideoView feedContentVideo, @NonNull ImageView feedContentVolumeIcon, @NonNull View feedContentVolumeBg, @NonNull TextView feedContentReviewStatus, @NonNull View feedContentReviewMask, @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.constraintLayout = constraintLayout;
    this.firstFeedImage = firstFeedImage;
    this.videoView = videoView;
    this.secondFeedImage = secondFeedImage;
    this.thirdFeedImage = thirdFeedImage;
    this.threeImageText = threeImageText;
    this.fourthFeedImage = fourthFeedImage;
    this.feedContentConstraint = feedContentConstraint;
    this.feedContentPicture = feedContentPicture;
    this.feedContentVideo = feedContentVideo;
    this.feedContentVolumeIcon = feedContentVolumeIcon;
    this.feedContentVolumeBg = feedContentVolumeBg;
    this.feedContentReviewStatus = feedContentReviewStatus;
    this.feedContentReviewMask = feedContentReviewMask;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedContentBinding bind(@NonNull View rootView) {
    // Casting first means a root of the wrong type fails with ClassCastException before any child
    // lookup runs.
    CardView cardView = (CardView) rootView;

    // Set before each lookup that can break; the lookups that throw in place leave it unchanged.
    int id;

    missingId: {
      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.first_feed_image;
      ImageView firstFeedImage = ViewBindings.findChildViewById(rootView, id);
      if (firstFeedImage == null) {
        break missingId;
      }

      id = R.id.videoView;
      IjkVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.second_feed_image;
      ImageView secondFeedImage = ViewBindings.findChildViewById(rootView, id);
      if (secondFeedImage == null) {
        break missingId;
      }

      id = R.id.third_feed_image;
      ImageView thirdFeedImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdFeedImage == null) {
        break missingId;
      }

      id = R.id.three_image_text;
      TextView threeImageText = ViewBindings.findChildViewById(rootView, id);
      if (threeImageText == null) {
        break missingId;
      }

      id = R.id.fourth_feed_image;
      ImageView fourthFeedImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthFeedImage == null) {
        break missingId;
      }

      // These seven lookups throw on their own, so id still holds R.id.fourth_feed_image while
      // they run.
      ConstraintLayout feedContentConstraint = ViewBindings.findChildViewById(rootView, R.id.feed_content_constraint);
      if (feedContentConstraint == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_content_constraint)));
      }
      ImageView feedContentPicture = ViewBindings.findChildViewById(rootView, R.id.feed_content_picture);
      if (feedContentPicture == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_content_picture)));
      }
      IjkVideoView feedContentVideo = ViewBindings.findChildViewById(rootView, R.id.feed_content_video);
      if (feedContentVideo == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_content_video)));
      }
      ImageView feedContentVolumeIcon = ViewBindings.findChildViewById(rootView, R.id.feed_content_volume_icon);
      if (feedContentVolumeIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_content_volume_icon)));
      }
      View feedContentVolumeBg = ViewBindings.findChildViewById(rootView, R.id.feed_content_volume_bg);
      if (feedContentVolumeBg == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_content_volume_bg)));
      }
      TextView feedContentReviewStatus = ViewBindings.findChildViewById(rootView, R.id.feed_content_review_status);
      if (feedContentReviewStatus == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_content_review_status)));
      }
      View feedContentReviewMask = ViewBindings.findChildViewById(rootView, R.id.feed_content_review_mask);
      if (feedContentReviewMask == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.feed_content_review_mask)));
      }
      // id is reassigned before this lookup so that a missing video_container is reported under
      // its own id and not under the earlier fourth_feed_image.
      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // The root is cast to CardView again here. The same cast already succeeded at the top of
      // bind, so it cannot fail at this point.
      return new ViewFeedContentBinding((CardView) rootView, cardView, constraintLayout,
          firstFeedImage, videoView, secondFeedImage, thirdFeedImage, threeImageText,
          fourthFeedImage, feedContentConstraint, feedContentPicture, feedContentVideo, feedContentVolumeIcon, feedContentVolumeBg, feedContentReviewStatus, feedContentReviewMask, videoContainer);
    }
    // Reached only through a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
