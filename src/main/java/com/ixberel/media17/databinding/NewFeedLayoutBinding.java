/*
 * Binds a feed layout whose ConstraintLayout root holds an empty-state text view, a progress bar
 * and a pull-to-refresh recycler view. inflate hands the inflated root to bind, which requires
 * those three children in that order and throws an error naming the first one that is absent. The
 * root is stored twice, as rootView and as container. The constructor also resolves
 * pullListRecycleV by id from the root after the other fields are set.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public final class NewFeedLayoutBinding implements ViewBinding {
  @NonNull
  public final android.view.View pullListRecycleV;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final PullToRefreshRecyclerView recyclerView;

  /**
   * Same object as rootView; bind passes the one root view for both.
   */
  @NonNull
  public final ConstraintLayout container;

  private NewFeedLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emptyText,
      @NonNull ProgressBar progress, @NonNull PullToRefreshRecyclerView recyclerView,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.container = container;
    // This field is found with findViewById, which can also match the root itself, rather than in
    // bind, and it must come after the rootView assignment because it reads that field.
    this.pullListRecycleV = this.rootView.findViewById(com.ixberel.media17.R.id.pull_list_recycle_v);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewFeedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout's own root comes back for bind; parent must be non-null when
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(2131494304, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewFeedLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // The first lookup that returns null breaks out with id still set to that lookup, and the code
    // after the block reports it.
    missingId: {
      id = 2131298020;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = 2131300672;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = 2131300730;
      PullToRefreshRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup is needed here, because the container is the root view itself.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new NewFeedLayoutBinding((ConstraintLayout) rootView, emptyText, progress,
          recyclerView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
