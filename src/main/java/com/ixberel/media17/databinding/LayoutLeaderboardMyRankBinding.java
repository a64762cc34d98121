/*
 * Wraps the inflated layout_leaderboard_my_rank tree and gives callers direct references to its
 * four child views. Both inflate overloads create the root through LayoutInflater and then go
 * through bind, which casts the root to FrameLayout and builds the instance. The private
 * constructor then fills each view field by an id lookup under that root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.R;

/**
 * Binding of layout layout_leaderboard_my_rank: the FrameLayout root.
 */
public final class LayoutLeaderboardMyRankBinding implements ViewBinding {
  @NonNull
  public final android.widget.TextView tvRank;

  @NonNull
  public final android.widget.TextView tvScore;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.ImageView ivMyPic;

  @NonNull
  private final FrameLayout rootView;

  /**
   * The four lookups use View.findViewById, which also matches the root itself. None of the
   * results is checked, so a field whose id the layout lacks stays null.
   */
  private LayoutLeaderboardMyRankBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.ivMyPic = this.rootView.findViewById(com.ixberel.media17.R.id.iv_my_pic);
    this.tvName = this.rootView.findViewById(com.ixberel.media17.R.id.tv_name);
    this.tvScore = this.rootView.findViewById(com.ixberel.media17.R.id.tv_score);
    this.tvRank = this.rootView.findViewById(com.ixberel.media17.R.id.tv_rank);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLeaderboardMyRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLeaderboardMyRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root from the parent's layout parameters, while
    // false keeps it detached until the addView below.
    View root = inflater.inflate(R.layout.layout_leaderboard_my_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLeaderboardMyRankBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutLeaderboardMyRankBinding((FrameLayout) rootView);
  }
}
