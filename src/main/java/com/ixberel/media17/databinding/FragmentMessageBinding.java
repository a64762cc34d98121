/*
 * Exposes a PullToRefreshLinearLayout from the pull-to-refresh library as a view binding root;
 * getRoot returns the stored field and binds no children.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;

public final class FragmentMessageBinding implements androidx.viewbinding.ViewBinding {

  @NonNull
  private com.handmark.pulltorefresh.library.PullToRefreshLinearLayout rootView;

  @NonNull
  @Override
  public com.handmark.pulltorefresh.library.PullToRefreshLinearLayout getRoot() {
    return rootView;
  }
}
