/*
 * Wraps the inflated layout_leaderboard_myself_point tree and exposes only its root; no child
 * views are looked up. The inflate overloads create the view and pass it through bind, which
 * checks it for null and casts it to FrameLayout.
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
 * Binding of layout layout_leaderboard_myself_point: the FrameLayout root.
 */
public final class LayoutLeaderboardMyselfPointBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutLeaderboardMyselfPointBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLeaderboardMyselfPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLeaderboardMyselfPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_leaderboard_myself_point, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly and a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLeaderboardMyselfPointBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is not a FrameLayout.
    return new LayoutLeaderboardMyselfPointBinding((FrameLayout) rootView);
  }
}
