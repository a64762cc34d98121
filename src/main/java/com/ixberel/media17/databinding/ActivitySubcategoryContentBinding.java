/*
 * Binds the activity_subcategory_content layout: a ConstraintLayout root with a pull-to-refresh
 * list, a progress bar and an included title bar. bind looks up the three views in order and wraps
 * the title bar view in its own TitleBarBinding, so callers reach its children through titleBar
 * and not through this class. A null lookup throws a NullPointerException naming that resource.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ixberel.media17.R;

public final class ActivitySubcategoryContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PullToRefreshRecyclerView list;

  @NonNull
  public final ProgressBar progress;

  /**
   * Holds a nested binding, not a view. It is built by TitleBarBinding.bind from the view found at
   * the title bar id.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  private ActivitySubcategoryContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull PullToRefreshRecyclerView list, @NonNull ProgressBar progress,
      @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.list = list;
    this.progress = progress;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubcategoryContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubcategoryContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout's own root. The parent is joined by
    // hand only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_subcategory_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubcategoryContentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      id = 2131301695;
      // Checked first, so a layout missing both the list and the progress bar reports the list's
      // resource name.
      PullToRefreshRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = 2131301699;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = 2131302042;
      // Fetched as a plain View and handed to TitleBarBinding.bind. Only this null check can send
      // control to the missingId exit.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Any exception TitleBarBinding.bind throws leaves this method directly, without the message
      // built below.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivitySubcategoryContentBinding((ConstraintLayout) rootView, list, progress,
          binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
