/*
 * Holds typed references to the views of one inflated layout with a FrameLayout root: a nested
 * no-data layout, a nested progress layout and a pull-to-refresh recycler view. inflate builds the
 * view tree and hands it to bind. bind looks up each required child by id and wraps the two nested
 * layouts in their own binding classes. If any child is missing, bind throws instead of returning
 * a partial binding, so a caller never receives an object with an unset field.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public final class TabListHomeEventBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NodataCommonLayoutBinding nodataLayout;

  @NonNull
  public final ProgressCommonLayoutBinding progressLayout;

  @NonNull
  public final PullToRefreshRecyclerView recyclerView;

  private TabListHomeEventBinding(@NonNull FrameLayout rootView,
      @NonNull NodataCommonLayoutBinding nodataLayout,
      @NonNull ProgressCommonLayoutBinding progressLayout,
      @NonNull PullToRefreshRecyclerView recyclerView) {
    this.rootView = rootView;
    this.nodataLayout = nodataLayout;
    this.progressLayout = progressLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabListHomeEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply only layout params; the addView below
    // does the attaching, and bind runs on the same root in both cases.
    View root = inflater.inflate(2131494487, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabListHomeEventBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // not found, so the code after the block can name that view in the exception.
    missingId: {
      id = 2131300513;
      View nodataLayout = ViewBindings.findChildViewById(rootView, id);
      if (nodataLayout == null) {
        break missingId;
      }
      // The nested layout gets its own binding here, so a missing view inside it also fails at
      // this point rather than later.
      NodataCommonLayoutBinding binding_nodataLayout = NodataCommonLayoutBinding.bind(nodataLayout);

      id = 2131300693;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      ProgressCommonLayoutBinding binding_progressLayout
          = ProgressCommonLayoutBinding.bind(progressLayout);

      id = 2131300728;
      PullToRefreshRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; a root of another type throws
      // ClassCastException here, after every lookup has succeeded.
      return new TabListHomeEventBinding((FrameLayout) rootView, binding_nodataLayout,
          binding_progressLayout, recyclerView);
    }
    // getResourceName turns the numeric id left by the failed lookup into its resource name, so
    // the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
