/*
 * Binds a layout rooted in a RelativeLayout that holds a ConstraintLayout, a Lottie animation
 * view, relative layouts, text and image views, a FeedbackImageView and a CommentEditTextView.
 * inflate creates the tree and passes it to bind. bind checks eleven children by id in a fixed
 * order and builds the binding only when all are found, throwing with the first missing id
 * otherwise. The root is exposed as both rootView and fourthRelativeLayout. One more field,
 * txtGiftCountDownTimer, is resolved in the constructor by its own lookup on the root rather than
 * in bind.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixberel.media17.view.CommentEditTextView;
import com.ixberel.ui.view.feedback.FeedbackImageView;

public final class FragmentLiveroomViewerBottomBarBinding implements ViewBinding {
  /**
   * Set in the constructor, not in bind, so bind's missing-view exception never covers it;
   * findViewById also matches the root itself, unlike the child lookups in bind.
   */
  @NonNull
  public final android.widget.TextView txtGiftCountDownTimer;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final RelativeLayout firstRelativeLayout;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final RelativeLayout secondRelativeLayout;

  @NonNull
  public final RelativeLayout thirdRelativeLayout;

  @NonNull
  public final FeedbackImageView feedbackImageView;

  /**
   * Same object as rootView; bind casts the root into this field instead of looking it up.
   */
  @NonNull
  public final RelativeLayout fourthRelativeLayout;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final CommentEditTextView commentEditTextView;

  @NonNull
  public final TextView secondTextView;

  private FragmentLiveroomViewerBottomBarBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull RelativeLayout firstRelativeLayout, @NonNull TextView firstTextView,
      @NonNull RelativeLayout secondRelativeLayout, @NonNull RelativeLayout thirdRelativeLayout,
      @NonNull FeedbackImageView feedbackImageView, @NonNull RelativeLayout fourthRelativeLayout,
      @NonNull ImageView firstImageView, @NonNull ImageView secondImageView,
      @NonNull CommentEditTextView commentEditTextView, @NonNull TextView secondTextView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.lottieAnimationView = lottieAnimationView;
    this.firstRelativeLayout = firstRelativeLayout;
    this.firstTextView = firstTextView;
    this.secondRelativeLayout = secondRelativeLayout;
    this.thirdRelativeLayout = thirdRelativeLayout;
    this.feedbackImageView = feedbackImageView;
    this.fourthRelativeLayout = fourthRelativeLayout;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.commentEditTextView = commentEditTextView;
    this.secondTextView = secondTextView;
    // Must come after the assignment to rootView, because the lookup starts from that field; it
    // uses the generated R id and searches the root and all its descendants.
    this.txtGiftCountDownTimer = this.rootView.findViewById(com.ixberel.media17.R.id.txt_gift_count_down_timer);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveroomViewerBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the new RelativeLayout and not the parent; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(2131493570, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveroomViewerBottomBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131296843;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = 2131296854;
      // The LottieAnimationView type is enforced by the assignment's cast, so a plain view under
      // this id raises ClassCastException.
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = 2131296895;
      RelativeLayout firstRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstRelativeLayout == null) {
        break missingId;
      }

      id = 2131297364;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = 2131297372;
      RelativeLayout secondRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondRelativeLayout == null) {
        break missingId;
      }

      id = 2131298245;
      RelativeLayout thirdRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdRelativeLayout == null) {
        break missingId;
      }

      id = 2131298616;
      FeedbackImageView feedbackImageView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout; no id check
      // applies to the root.
      RelativeLayout fourthRelativeLayout = (RelativeLayout) rootView;

      id = 2131299976;
      ImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = 2131300865;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = 2131302779;
      // The custom CommentEditTextView type is checked by the cast on assignment, just as for the
      // other custom views.
      CommentEditTextView commentEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentEditTextView == null) {
        break missingId;
      }

      id = 2131302793;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      // Reaching this line means all eleven child lookups succeeded; the constructor then resolves
      // txtGiftCountDownTimer on its own.
      return new FragmentLiveroomViewerBottomBarBinding((RelativeLayout) rootView, constraintLayout,
          lottieAnimationView, firstRelativeLayout, firstTextView, secondRelativeLayout,
          thirdRelativeLayout, feedbackImageView, fourthRelativeLayout, firstImageView,
          secondImageView, commentEditTextView, secondTextView);
    }
    // Example: if the comment box at 2131302779 is missing, the nine checks before it pass and the
    // exception names that id; the last text view is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
