package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ixberel.ui.view.feedback.FeedbackImageView;

public final class LeaderboardRecycleviewListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FeedbackImageView feedbackImage;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final PullToRefreshRecyclerView recyclerView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  private LeaderboardRecycleviewListBinding(@NonNull RelativeLayout rootView,
      @NonNull FeedbackImageView feedbackImage, @NonNull RelativeLayout contentLayout,
      @NonNull TextView titleText, @NonNull PullToRefreshRecyclerView recyclerView,
      @NonNull ImageView imageView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.feedbackImage = feedbackImage;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.imageView = imageView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeaderboardRecycleviewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // adding it, so inflate returns the root itself.
    View root = inflater.inflate(2131494207, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeaderboardRecycleviewListBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found
    int id;
    // Each lookup searches beneath rootView and is cast to the declared variable type, so a view
    // found under an id but of another class throws ClassCastException instead of going to the
    // missing-view path.
    missingId: {
      id = 2131297603;
      FeedbackImageView feedbackImage = ViewBindings.findChildViewById(rootView, id);
      if (feedbackImage == null) {
        break missingId;
      }

      id = 2131297604;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131297605;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The id values here match those in LeaderboardListLiveBinding, where they are read as
      // ListView, TextView and ProgressBar; the class is set by whichever layout was inflated.
      id = 2131299676;
      PullToRefreshRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131300203;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131300672;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // rootView is cast only here, after every child is found, so a root of another class fails
      // only after all six lookups.
      return new LeaderboardRecycleviewListBinding((RelativeLayout) rootView, feedbackImage,
          contentLayout, titleText, recyclerView, imageView, progressBar);
    }
    // The message carries the resource name, not the raw number; getResourceName throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
