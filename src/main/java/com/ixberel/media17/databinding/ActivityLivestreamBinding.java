/*
 * Binds the activity_livestream layout, whose root must be a FrameLayout. Five child views are
 * looked up by id. leftFrame receives the root itself rather than a looked-up child. inflate
 * inflates unattached, adds the view to the parent on request, and calls bind. bind throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.ui.view.feedback.FeedbackImageView;

public final class ActivityLivestreamBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FeedbackImageView feedbackImage;

  @NonNull
  public final ImageView overlayImage;

  /**
   * Refers to the root FrameLayout itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final FrameLayout centerFrame;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final FrameLayout bottomFrame;

  private ActivityLivestreamBinding(@NonNull FrameLayout rootView,
      @NonNull FeedbackImageView feedbackImage, @NonNull ImageView overlayImage,
      @NonNull FrameLayout leftFrame, @NonNull FrameLayout centerFrame,
      @NonNull ImageView badgeImage, @NonNull FrameLayout bottomFrame) {
    this.rootView = rootView;
    this.feedbackImage = feedbackImage;
    this.overlayImage = overlayImage;
    this.leftFrame = leftFrame;
    this.centerFrame = centerFrame;
    this.badgeImage = badgeImage;
    this.bottomFrame = bottomFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload, so the caller supplies parent and attachToParent; attaching
   * requires a non-null parent.
   */
  @NonNull
  public static ActivityLivestreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_livestream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLivestreamBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the failure path can report the missing view.
    int id;
    missingId: {
      id = R.id.feedback_image;
      FeedbackImageView feedbackImage = ViewBindings.findChildViewById(rootView, id);
      if (feedbackImage == null) {
        break missingId;
      }

      id = R.id.overlay_image;
      ImageView overlayImage = ViewBindings.findChildViewById(rootView, id);
      if (overlayImage == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a FrameLayout, even when
      // feedback_image and overlay_image were found; it does not change id, so the next failure
      // still reports correctly.
      FrameLayout rootView2 = (FrameLayout) rootView;

      id = R.id.center_frame;
      FrameLayout centerFrame = ViewBindings.findChildViewById(rootView, id);
      if (centerFrame == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.bottom_frame;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      // rootView2 fills the leftFrame constructor slot, so the root is stored under both rootView
      // and leftFrame.
      return new ActivityLivestreamBinding((FrameLayout) rootView, feedbackImage, overlayImage,
          rootView2, centerFrame, badgeImage, bottomFrame);
    }
    // id holds the last lookup attempted; for example, a missing badge_image leaves id at
    // badge_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
