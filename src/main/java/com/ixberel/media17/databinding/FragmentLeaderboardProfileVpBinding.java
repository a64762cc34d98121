/*
 * Binds a FrameLayout-rooted layout with an included sub-layout, a ProgressBar, a RecyclerView and
 * a TabLayout to typed fields. bind finds the sub-layout root, wraps it in its own binding, then
 * checks the plain views, throwing with the first missing ID's resource name. The constructor
 * fills layoutMyRank through a separate lookup of its own.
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

import com.google.android.material.tabs.TabLayout;

public final class FragmentLeaderboardProfileVpBinding implements ViewBinding {
  /**
   * Not a copy of myRankBinding: it is produced in the constructor by a second bind call over its
   * own lookup.
   */
  @NonNull
  public final com.ixberel.media17.databinding.LayoutLeaderboardMyRankBinding layoutMyRank;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutLeaderboardMyRankBinding myRankBinding;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentLeaderboardProfileVpBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutLeaderboardMyRankBinding myRankBinding, @NonNull ProgressBar loadingBar,
      @NonNull RecyclerView recyclerView, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.myRankBinding = myRankBinding;
    this.loadingBar = loadingBar;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
    // Here View.findViewById on rootView is used with the R-class ID, which also matches the root
    // itself, unlike the child-only search in bind; its result goes straight into a new nested
    // bind call.
    this.layoutMyRank = com.ixberel.media17.databinding.LayoutLeaderboardMyRankBinding.bind(this.rootView.findViewById(com.ixberel.media17.R.id.layout_my_rank));
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeaderboardProfileVpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so a given parent only supplies layout params; attaching by hand when
    // asked requires a non-null parent.
    View root = inflater.inflate(2131493506, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeaderboardProfileVpBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = 2131299369;
      View myRankLayout = ViewBindings.findChildViewById(rootView, id);
      if (myRankLayout == null) {
        break missingId;
      }
      LayoutLeaderboardMyRankBinding myRankBinding = LayoutLeaderboardMyRankBinding.bind(myRankLayout);

      id = 2131300673;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = 2131301124;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131301752;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws; the constructor then runs its extra
      // lookup.
      return new FragmentLeaderboardProfileVpBinding((FrameLayout) rootView, myRankBinding,
          loadingBar, recyclerView, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
