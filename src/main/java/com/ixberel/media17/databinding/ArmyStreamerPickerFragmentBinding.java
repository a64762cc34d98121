/*
 * View binding for the streamer picker list layout: a LinearLayout root with a content layout, a
 * search field, a RecyclerView, an empty-state text and two more plain views. Only bind is
 * offered, so the caller supplies an already inflated root. bind finds every child by id before
 * constructing the binding. If any of the six lookups returns null, it throws a
 * NullPointerException carrying that id's resource name, and no binding is made.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ArmyStreamerPickerFragmentBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final View emptyView;

  @NonNull
  public final View tvFollowing;

  /**
   * Parameters run in lookup order, not field order: searchView and recyclerView come before
   * emptyText, so argument positions must follow this list.
   */
  private ArmyStreamerPickerFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull SearchView searchView,
      @NonNull RecyclerView recyclerView, @NonNull TextView emptyText, @NonNull View emptyView, @NonNull View tvFollowing) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.emptyView = emptyView;
    this.tvFollowing = tvFollowing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArmyStreamerPickerFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and the first missing view wins. For example, with both
    // searchView and emptyText absent, the exception names searchView because the block exits
    // there.
    missingId: {
      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // empty_view and tv_following are found after the labeled lookups and raise their own
      // exceptions directly, with the same message format.
      View emptyView = ViewBindings.findChildViewById(rootView, R.id.empty_view);
      if (emptyView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.empty_view)));
      }
      View tvFollowing = ViewBindings.findChildViewById(rootView, R.id.tv_following);
      if (tvFollowing == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_following)));
      }
      // The cast requires the supplied root to be a LinearLayout, the root type of this layout.
      return new ArmyStreamerPickerFragmentBinding((LinearLayout) rootView, contentLayout,
          searchView, recyclerView, emptyText, emptyView, tvFollowing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
