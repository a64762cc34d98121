/*
 * Binds a layout with a FrameLayout root that holds a nested no-data layout, a pull-to-refresh
 * recycler view, a nested filter layout, a message text view and an auto-refresh tip view. inflate
 * creates the tree, optionally attaches it to parent and passes the root to bind. bind checks the
 * children in a fixed order and stops at the first one that is missing. The nested layouts are
 * wrapped in their own bindings during that pass. The result is built only when every lookup
 * succeeds.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public final class TabListHomeGenreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NodataCommonLayoutBinding nodataLayout;

  @NonNull
  public final PullToRefreshRecyclerView recyclerView;

  @NonNull
  public final HolderGenreLiveFilterBinding filterLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final View autoRefreshTip;

  private TabListHomeGenreBinding(@NonNull FrameLayout rootView,
      @NonNull NodataCommonLayoutBinding nodataLayout,
      @NonNull PullToRefreshRecyclerView recyclerView,
      @NonNull HolderGenreLiveFilterBinding filterLayout, @NonNull TextView messageText, @NonNull View autoRefreshTip) {
    this.rootView = rootView;
    this.nodataLayout = nodataLayout;
    this.recyclerView = recyclerView;
    this.filterLayout = filterLayout;
    this.messageText = messageText;
    this.autoRefreshTip = autoRefreshTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabListHomeGenreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that parent only provides layout params;
    // attaching, if requested, happens in the next step.
    View root = inflater.inflate(2131494488, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabListHomeGenreBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the shared error path with id set to the
    // view that was not found.
    missingId: {
      id = 2131300513;
      View nodataLayout = ViewBindings.findChildViewById(rootView, id);
      if (nodataLayout == null) {
        break missingId;
      }
      NodataCommonLayoutBinding binding_nodataLayout = NodataCommonLayoutBinding.bind(nodataLayout);

      id = 2131300728;
      PullToRefreshRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131301553;
      View filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }
      // Binding the filter layout here also checks the views inside it, so a fault in that nested
      // layout surfaces during this bind call.
      HolderGenreLiveFilterBinding binding_filterLayout
          = HolderGenreLiveFilterBinding.bind(filterLayout);

      id = 2131302592;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // This lookup uses the R constant and throws in place instead of breaking out. id still
      // holds the previous lookup's value, so the shared error path would name the wrong view. The
      // result is typed as a plain View, so a view of any class with this id is accepted.
      View autoRefreshTip = ViewBindings.findChildViewById(rootView, R.id.auto_refresh_tip);
      if (autoRefreshTip == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.auto_refresh_tip)));
      }
      // The cast requires a FrameLayout root; any other root type throws ClassCastException after
      // all lookups pass.
      return new TabListHomeGenreBinding((FrameLayout) rootView, binding_nodataLayout,
          recyclerView, binding_filterLayout, messageText, autoRefreshTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
