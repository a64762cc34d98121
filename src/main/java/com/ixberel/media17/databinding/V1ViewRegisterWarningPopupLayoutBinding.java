/*
 * Binds a popup layout whose root is a FrameLayout and exposes seven children: two image views, an
 * inner FrameLayout, a LinearLayout, two text views and a FeedbackImageView. There is no inflate
 * method, so bind is called on an existing view. V1ViewRegisterFbCreate17userLayoutBinding.bind
 * does this for its included warning popup. Each child is looked up by id in a fixed order, and
 * the first missing one ends in NullPointerException naming its resource.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.ui.view.feedback.FeedbackImageView;

public final class V1ViewRegisterWarningPopupLayoutBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  /**
   * Found by id among the root's descendants, so it is a different FrameLayout from rootView.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final FeedbackImageView feedbackImage;

  @NonNull
  public final TextView secondText;

  private V1ViewRegisterWarningPopupLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull FrameLayout frameLayout, @NonNull LinearLayout linearLayout,
      @NonNull TextView firstText, @NonNull FeedbackImageView feedbackImage,
      @NonNull TextView secondText) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.frameLayout = frameLayout;
    this.linearLayout = linearLayout;
    this.firstText = firstText;
    this.feedbackImage = feedbackImage;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V1ViewRegisterWarningPopupLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      id = 2131298638;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131298641;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131301721;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131301722;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = 2131301723;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131301724;
      // The generic lookup casts to FeedbackImageView at this assignment, so a view of another
      // class with this id throws ClassCastException instead of taking the null path.
      FeedbackImageView feedbackImage = ViewBindings.findChildViewById(rootView, id);
      if (feedbackImage == null) {
        break missingId;
      }

      id = 2131303263;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The cast requires the passed view to be the popup's FrameLayout root; a different type
      // fails with ClassCastException.
      return new V1ViewRegisterWarningPopupLayoutBinding((FrameLayout) rootView, firstImage,
          secondImage, frameLayout, linearLayout, firstText, feedbackImage, secondText);
    }
    // The message names whichever id was set just before the break, which is the first view found
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
