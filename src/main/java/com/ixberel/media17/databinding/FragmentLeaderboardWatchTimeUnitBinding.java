/*
 * Wraps the root of an inflated fragment_leaderboard_watch_time_unit layout as a ConstraintLayout
 * with no child references; inflate inflates without attaching, optionally adds the result to
 * parent, then passes it to bind, which null-checks and casts it.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.R;

/**
 * Binding of layout fragment_leaderboard_watch_time_unit: the ConstraintLayout root.
 */
public final class FragmentLeaderboardWatchTimeUnitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentLeaderboardWatchTimeUnitBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeaderboardWatchTimeUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeaderboardWatchTimeUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the new root itself, sized by parent's layout params
    // when parent is given; the addView call that follows needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_leaderboard_watch_time_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeaderboardWatchTimeUnitBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any type other than ConstraintLayout fails this cast with ClassCastException.
    return new FragmentLeaderboardWatchTimeUnitBinding((ConstraintLayout) rootView);
  }
}
