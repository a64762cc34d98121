/*
 * Binds a LinearLayout-rooted list screen: a content frame, a pull-to-refresh recycler view, a
 * progress bar and three nested bindings for API error, empty state and title bar. bind resolves
 * these six children in order and throws NullPointerException naming the first missing one. The
 * constructor also stores three looser references, layoutApiError, nodata and progress, found with
 * findViewById on the root. These three references are not checked the way bind checks its
 * lookups.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public final class ActivityProfileFollowFanBinding implements ViewBinding {
  /**
   * Filled in the constructor by a tree search of the root, not passed by bind.
   */
  @NonNull
  public final android.view.View progress;

  @NonNull
  public final android.widget.TextView nodata;

  @NonNull
  public final android.view.View layoutApiError;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final PullToRefreshRecyclerView recyclerView;

  @NonNull
  public final LayoutApiErrorBinding apiError;

  @NonNull
  public final LayoutEmptyUserBinding emptyUser;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TitleBarBinding titleBar;

  /**
   * Only bind calls this, with arguments in parameter order.
   */
  private ActivityProfileFollowFanBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull PullToRefreshRecyclerView recyclerView,
      @NonNull LayoutApiErrorBinding apiError, @NonNull LayoutEmptyUserBinding emptyUser,
      @NonNull ProgressBar progressBar, @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.recyclerView = recyclerView;
    this.apiError = apiError;
    this.emptyUser = emptyUser;
    this.progressBar = progressBar;
    this.titleBar = titleBar;
    // Runs after rootView is assigned, because these searches start from this.rootView.
    this.layoutApiError = this.rootView.findViewById(com.ixberel.media17.R.id.layout_api_error);
    this.nodata = this.rootView.findViewById(com.ixberel.media17.R.id.nodata);
    this.progress = this.rootView.findViewById(com.ixberel.media17.R.id.progress);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileFollowFanBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileFollowFanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent alone decides attachment, and parent must be non-null when it is true.
    View root = inflater.inflate(2131492957, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileFollowFanBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so a break hands the failing child's id to the exception
    // after the block.
    missingId: {
      id = 2131297449;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, 2131297449);
      if (contentFrame == null) {
        break missingId;
      }

      id = 2131298106;
      PullToRefreshRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, 2131298106);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131299268;
      View apiError = ViewBindings.findChildViewById(rootView, 2131299268);
      if (apiError == null) {
        break missingId;
      }
      // The API error view is wrapped as its own binding before the search moves on.
      LayoutApiErrorBinding binding_apiError = LayoutApiErrorBinding.bind(apiError);

      id = 2131300203;
      View emptyUser = ViewBindings.findChildViewById(rootView, 2131300203);
      if (emptyUser == null) {
        break missingId;
      }
      // The empty state view likewise becomes a LayoutEmptyUserBinding.
      LayoutEmptyUserBinding binding_emptyUser = LayoutEmptyUserBinding.bind(emptyUser);

      id = 2131300672;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, 2131300672);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131302042;
      View titleBar = ViewBindings.findChildViewById(rootView, 2131302042);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityProfileFollowFanBinding((LinearLayout) rootView, contentFrame,
          recyclerView, binding_apiError, binding_emptyUser, progressBar, binding_titleBar);
    }
    // Only a break reaches this; the id becomes a resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
