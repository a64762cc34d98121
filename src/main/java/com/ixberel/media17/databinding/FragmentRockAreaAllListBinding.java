/*
 * Implements ViewBinding over a SwipeRefreshLayout root; getRoot returns the current value of the
 * rootView field.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentRockAreaAllListBinding implements ViewBinding {
  @NonNull
  private SwipeRefreshLayout rootView;

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }
}
