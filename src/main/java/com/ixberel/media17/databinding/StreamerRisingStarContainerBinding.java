/*
 * Wraps streamer_rising_star_container and holds its RecyclerView, an expand-area view and a
 * nested binding for the rising-star top layout. bind requires recycler_view and expand_area and
 * then builds the instance. The constructor finds top_layout under the root and binds it with
 * StreamerRisingStarTopLayoutBinding.bind.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout streamer_rising_star_container: the ConstraintLayout root and 2 child views that its callers read.
 */
public final class StreamerRisingStarContainerBinding implements ViewBinding {
  /**
   * Declared first but assigned last in the constructor, after rootView is set, because its lookup
   * searches under rootView.
   */
  @NonNull
  public final com.ixberel.media17.databinding.StreamerRisingStarTopLayoutBinding topLayout;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View expandArea;

  private StreamerRisingStarContainerBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView, @NonNull View expandArea) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.expandArea = expandArea;
    // Found with the root's findViewById rather than through the checked lookups in bind, so this
    // child takes no part in the missing-ID handling there.
    this.topLayout = com.ixberel.media17.databinding.StreamerRisingStarTopLayoutBinding.bind(this.rootView.findViewById(com.ixberel.media17.R.id.top_layout));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamerRisingStarContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreamerRisingStarContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the view passed to bind is the container's own root.
    View root = inflater.inflate(R.layout.streamer_rising_star_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreamerRisingStarContainerBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: the first missing child breaks out with its ID in id; reaching the return
    // means recycler_view and expand_area were both found.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.expand_area;
      View expandArea = ViewBindings.findChildViewById(rootView, id);
      if (expandArea == null) {
        break missingId;
      }

      return new StreamerRisingStarContainerBinding((ConstraintLayout) rootView, recyclerView, expandArea);
    }
    // Here id is recycler_view or expand_area, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
