/*
 * Binds fragment_gain_list, exposing a PullToRefreshRecyclerView from the handmark pull-to-refresh
 * library, an ImageView and a ProgressBar under a ConstraintLayout root. The inflate overloads
 * create the tree and pass it to bind. bind finds the three children in order and throws a
 * NullPointerException naming the first ID it cannot find, so a returned binding has every field
 * set.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.ixberel.media17.R;

/**
 * Binding of layout fragment_gain_list: the ConstraintLayout root and 3 child views that its callers read.
 */
public final class FragmentGainListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PullToRefreshRecyclerView pullToRefreshList;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentGainListBinding(@NonNull ConstraintLayout rootView, @NonNull PullToRefreshRecyclerView pullToRefreshList, @NonNull ImageView imageView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.pullToRefreshList = pullToRefreshList;
    this.imageView = imageView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGainListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attaching to the addView below, which throws if attachToParent is true while
    // parent is null.
    View root = inflater.inflate(R.layout.fragment_gain_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGainListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The pull-to-refresh list is found by ID like any other view, so its class in the layout
      // must match PullToRefreshRecyclerView for the typed result to hold.
      id = R.id.pull_to_refresh_list;
      PullToRefreshRecyclerView pullToRefreshList = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshList == null) {
        break missingId;
      }

      // id moves on only after the previous view was found, so it always matches the lookup in
      // progress.
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Only a tree with all three children reaches this point; the root must be a
      // ConstraintLayout or the cast throws.
      return new FragmentGainListBinding((ConstraintLayout) rootView, pullToRefreshList, imageView, progressBar);
    }
    // For example, if pull_to_refresh_list and image_view are found but progress_bar is not, id is
    // R.id.progress_bar and its name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
