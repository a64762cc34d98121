/*
 * Holds typed references to the views of one inflated layout: a FrameLayout root containing
 * included empty and error sub-layouts, a RecyclerView, a ProgressBar and a SwipeRefreshLayout.
 * Control flows from inflate, which inflates the layout detached and optionally adds it to the
 * parent, into bind, which resolves each child by id in a fixed order and wraps the two included
 * sub-layouts in their own binding objects. The first lookup that returns null ends the sequence
 * and becomes a NullPointerException naming that resource, so an instance is only built once every
 * view has been found. Every field is final, so a binding never changes after bind returns.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLiveMissionV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Built by passing the found child view to its own binding's bind, so its inner views are
   * reached as fields of this object rather than by further lookups.
   */
  @NonNull
  public final LayoutLiveMissionEmptyBinding emptyState;

  @NonNull
  public final LayoutLiveMissionErrorBinding errorState;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentLiveMissionV2Binding(@NonNull FrameLayout rootView,
      @NonNull LayoutLiveMissionEmptyBinding emptyState,
      @NonNull LayoutLiveMissionErrorBinding errorState, @NonNull RecyclerView list,
      @NonNull ProgressBar progress, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.errorState = errorState;
    this.list = list;
    this.progress = progress;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveMissionV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets the parent supply layout params for the root, and it makes inflate
    // return the inflated root itself rather than the parent, which is what bind must receive.
    View root = inflater.inflate(2131493538, parent, false);
    if (attachToParent) {
      // Attaching requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveMissionV2Binding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below; the block can
    // only be left normally through its return.
    missingId: {
      id = 2131297816;
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      // The included layout is bound only after its root view is known to exist.
      LayoutLiveMissionEmptyBinding binding_emptyState = LayoutLiveMissionEmptyBinding.bind(emptyState);

      id = 2131297886;
      View errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }
      LayoutLiveMissionErrorBinding binding_errorState = LayoutLiveMissionErrorBinding.bind(errorState);

      id = 2131300014;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = 2131300672;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = 2131300888;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentLiveMissionV2Binding((FrameLayout) rootView, binding_emptyState,
          binding_errorState, list, progress, refreshLayout);
    }
    // id still holds the failed lookup's value, so if only the list is missing, the message names
    // the list's resource and not an earlier one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
