/*
 * Binds the activity_livestream_ijk layout, whose root must be a FrameLayout, to nine views. Eight
 * of them are found by id in a fixed order, and bottomFrame is set to the root itself. inflate
 * inflates the layout unattached, attaches it only on request, and calls bind. bind throws a
 * NullPointerException naming the first missing id.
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
import com.ixberel.media17.view.LiveStreamViewPager;
import com.ixberel.ui.view.feedback.FeedbackImageView;

public final class ActivityLivestreamIjkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FeedbackImageView feedbackImage;

  @NonNull
  public final FrameLayout topFrame;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final FrameLayout rightFrame;

  /**
   * Filled from the view with id preview_image.
   */
  @NonNull
  public final ImageView overlayImage;

  /**
   * Filled from the view with id stream_pager, which must be a LiveStreamViewPager.
   */
  @NonNull
  public final LiveStreamViewPager viewPager;

  @NonNull
  public final FrameLayout bottomLeftFrame;

  /**
   * Set to the root FrameLayout itself, so it is the same object as getRoot.
   */
  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final FrameLayout footerFrame;

  private ActivityLivestreamIjkBinding(@NonNull FrameLayout rootView,
      @NonNull FeedbackImageView feedbackImage, @NonNull FrameLayout topFrame,
      @NonNull FrameLayout leftFrame, @NonNull FrameLayout rightFrame,
      @NonNull ImageView overlayImage, @NonNull LiveStreamViewPager viewPager,
      @NonNull FrameLayout bottomLeftFrame, @NonNull FrameLayout bottomFrame,
      @NonNull FrameLayout footerFrame) {
    this.rootView = rootView;
    this.feedbackImage = feedbackImage;
    this.topFrame = topFrame;
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
    this.overlayImage = overlayImage;
    this.viewPager = viewPager;
    this.bottomLeftFrame = bottomLeftFrame;
    this.bottomFrame = bottomFrame;
    this.footerFrame = footerFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload; attachToParent true needs a non-null parent because addView
   * is called on it.
   */
  @NonNull
  public static ActivityLivestreamIjkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_livestream_ijk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLivestreamIjkBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the failure path can report the missing view.
    int id;
    // Each break exits with id set to the lookup that failed; for example, if top_frame and
    // footer_frame are both absent, top_frame is reported since it is checked second.
    missingId: {
      id = R.id.feedback_image;
      FeedbackImageView feedbackImage = ViewBindings.findChildViewById(rootView, id);
      if (feedbackImage == null) {
        break missingId;
      }

      id = R.id.top_frame;
      FrameLayout topFrame = ViewBindings.findChildViewById(rootView, id);
      if (topFrame == null) {
        break missingId;
      }

      id = R.id.left_frame;
      FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, id);
      if (leftFrame == null) {
        break missingId;
      }

      id = R.id.right_frame;
      FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, id);
      if (rightFrame == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView overlayImage = ViewBindings.findChildViewById(rootView, id);
      if (overlayImage == null) {
        break missingId;
      }

      id = R.id.stream_pager;
      LiveStreamViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.bottom_left_frame;
      FrameLayout bottomLeftFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftFrame == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a non-FrameLayout root; it leaves id at
      // bottom_left_frame, which is overwritten by the footer_frame lookup next.
      FrameLayout rootView2 = (FrameLayout) rootView;

      id = R.id.footer_frame;
      FrameLayout footerFrame = ViewBindings.findChildViewById(rootView, id);
      if (footerFrame == null) {
        break missingId;
      }

      // rootView2 fills the bottomFrame constructor slot, so the root is stored twice.
      return new ActivityLivestreamIjkBinding((FrameLayout) rootView, feedbackImage, topFrame,
          leftFrame, rightFrame, overlayImage, viewPager, bottomLeftFrame, rootView2, footerFrame);
    }
    // getResourceName turns the failing id into a full name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
