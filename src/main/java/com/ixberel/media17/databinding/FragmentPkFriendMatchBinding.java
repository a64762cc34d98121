/*
 * Binds the PK friend match layout, a FrameLayout root holding a progress bar and a RecyclerView
 * match list. inflate creates the tree without attaching it and passes the root to bind, which
 * looks up progressBar and then matchList by literal resource id and throws NullPointerException
 * naming the first one it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentPkFriendMatchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView matchList;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Takes progressBar before matchList, following bind's lookup order rather than the field order.
   */
  private FragmentPkFriendMatchBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView matchList) {
    this.rootView = rootView;
    this.matchList = matchList;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPkFriendMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pk_friend_match, parent, false);
    // Needs a non-null parent; the view is attached only here, after inflating without attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPkFriendMatchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131300456;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131300457;
      RecyclerView matchList = ViewBindings.findChildViewById(rootView, id);
      if (matchList == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException.
      return new FragmentPkFriendMatchBinding((FrameLayout) rootView, progressBar, matchList);
    }
    // id is the one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
