/*
 * Gives typed access to a layout whose FrameLayout root contains a SwipeRefreshLayout and a
 * RecyclerView. inflate inflates the layout detached, optionally attaches it, and passes the root
 * to bind. bind takes the content frame directly from the root, then looks up the two children in
 * order, throwing a NullPointerException that names the first id not found.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLiveRockAreaV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as the root: bind assigns it from the root view rather than by a lookup.
   */
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rockList;

  private FragmentLiveRockAreaV2Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull RecyclerView rockList) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.refreshLayout = refreshLayout;
    this.rockList = rockList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveRockAreaV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root, not the parent, because attaching is left to the next step.
    View root = inflater.inflate(2131493541, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveRockAreaV2Binding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Taken from the root before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException here, ahead of any missing-view check.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = 2131300888;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = 2131301074;
      // Reached only after refreshLayout was found; if both are missing, only the refresh layout's
      // id is reported.
      RecyclerView rockList = ViewBindings.findChildViewById(rootView, id);
      if (rockList == null) {
        break missingId;
      }

      return new FragmentLiveRockAreaV2Binding((FrameLayout) rootView, contentFrame, refreshLayout,
          rockList);
    }
    // Uses the id of the lookup that broke out, giving the resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
