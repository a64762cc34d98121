/*
 * Wraps a layout whose root LinearLayout holds a pull-to-refresh recycler view, giving typed
 * access to both. inflate builds the view tree from a fixed layout resource and passes its root to
 * bind. bind looks up the one required child and throws a NullPointerException naming the resource
 * when that child is absent.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public final class EventTabLiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PullToRefreshRecyclerView recyclerView;

  @NonNull
  public final LinearLayout tabLive;

  private EventTabLiveBinding(@NonNull LinearLayout rootView,
      @NonNull PullToRefreshRecyclerView recyclerView, @NonNull LinearLayout tabLive) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tabLive = tabLive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventTabLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachment off so that bind always receives the new root itself.
    // Attaching happens separately below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(2131493410, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventTabLiveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131300730;
      PullToRefreshRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root doubles as tabLive, so both fields refer to the same LinearLayout. A root of any
      // other type fails this cast with ClassCastException.
      LinearLayout tabLive = (LinearLayout) rootView;

      return new EventTabLiveBinding((LinearLayout) rootView, recyclerView, tabLive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
