/*
 * Binds a skeleton layout whose FrameLayout root holds two RecyclerViews found under different
 * ids. inflate creates the layout and calls bind, which throws NullPointerException naming the
 * first id it cannot find before it builds the binding.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class HolderSkeletonRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView innerRecyclerView;

  /**
   * This is the same RecyclerView type as innerRecyclerView, written with its full package name;
   * the two fields refer to two different views.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView skeletonRv;

  private HolderSkeletonRecyclerviewBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView innerRecyclerView, @NonNull androidx.recyclerview.widget.RecyclerView skeletonRv) {
    this.rootView = rootView;
    this.innerRecyclerView = innerRecyclerView;
    this.skeletonRv = skeletonRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderSkeletonRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while inflating without attaching only gives the root suitable layout params.
    View root = inflater.inflate(R.layout.holder_skeleton_recyclerview, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderSkeletonRecyclerviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // If inner_recyclerView is missing, the break carries its id to the throw after this block.
    missingId: {
      id = R.id.inner_recyclerView;
      RecyclerView innerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (innerRecyclerView == null) {
        break missingId;
      }

      // skeleton_rv is checked with its own inline throw, which names R.id.skeleton_rv directly.
      androidx.recyclerview.widget.RecyclerView skeletonRv = ViewBindings.findChildViewById(rootView, R.id.skeleton_rv);
      if (skeletonRv == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.skeleton_rv)));
      }
      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new HolderSkeletonRecyclerviewBinding((FrameLayout) rootView, innerRecyclerView, skeletonRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
