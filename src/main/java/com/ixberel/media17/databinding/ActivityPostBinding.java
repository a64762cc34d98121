/*
 * Binds a ConstraintLayout-rooted layout holding a progress bar, a pull-to-refresh recycler view
 * and a nested title bar binding. The inflate overloads create the view tree and pass its root to
 * bind. bind finds each child in order, wraps the title bar in TitleBarBinding, and throws
 * NullPointerException naming the first child it cannot find.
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

public final class ActivityPostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final PullToRefreshRecyclerView recyclerView;

  @NonNull
  public final TitleBarBinding titleBar;

  private ActivityPostBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull PullToRefreshRecyclerView recyclerView, @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps attachment under attachToParent; parent must not be null when that flag is true.
    View root = inflater.inflate(2131492954, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id just before searching, so a break carries the missing child's id to the
    // exception below.
    missingId: {
      id = 2131300672;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, 2131300672);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131301175;
      PullToRefreshRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, 2131301175);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131302044;
      View titleBar = ViewBindings.findChildViewById(rootView, 2131302044);
      if (titleBar == null) {
        break missingId;
      }
      // The field stores this nested binding, not the raw title bar view.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // ClassCastException results if rootView is not a ConstraintLayout.
      return new ActivityPostBinding((ConstraintLayout) rootView, progressBar, recyclerView,
          binding_titleBar);
    }
    // Only a break from the block gets here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
