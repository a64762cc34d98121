/*
 * Wraps an inflated streamer_daily_task_container view tree and holds direct references to its
 * task RecyclerView, its icon and a nested top-layout binding. Callers either use an inflate
 * overload, which ends in bind, or call bind on a view they already have. bind finds each required
 * child by ID and passes them to the private constructor, which then binds the nested top layout.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout streamer_daily_task_container: the ConstraintLayout root and 2 child views that its callers read.
 */
public final class StreamerDailyTaskContainerBinding implements ViewBinding {
  /**
   * Declared first but assigned last in the constructor, after rootView is set, because its lookup
   * searches under that root.
   */
  @NonNull
  public final com.ixberel.media17.databinding.StreamerDailyTaskTopLayoutBinding topLayout;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView taskList;

  @NonNull
  public final ImageView icon;

  private StreamerDailyTaskContainerBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView taskList, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.taskList = taskList;
    this.icon = icon;
    // Bound by searching the root for R.id.top_layout and handing that subtree to the top-layout
    // binding's bind, which checks its own ten children.
    this.topLayout = com.ixberel.media17.databinding.StreamerDailyTaskTopLayoutBinding.bind(this.rootView.findViewById(com.ixberel.media17.R.id.top_layout));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamerDailyTaskContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreamerDailyTaskContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the parent, when given, only supplies layout
    // parameters and bind always receives this layout's own root; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.streamer_daily_task_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreamerDailyTaskContainerBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the missing ID, so the
    // lines after the block can report it; reaching the return means both views were found.
    missingId: {
      id = R.id.task_list;
      RecyclerView taskList = ViewBindings.findChildViewById(rootView, id);
      if (taskList == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new StreamerDailyTaskContainerBinding((ConstraintLayout) rootView, taskList, icon);
    }
    // Turns the missing ID into its resource name for the message; for example, a layout that has
    // task_list but lacks icon fails with the name of R.id.icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
