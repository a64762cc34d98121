/*
 * Holds only a FrameLayout root, set once by the private constructor and returned by getRoot. No
 * child views are exposed.
 */
package com.ixberel.media17.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutReferralInviteProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutReferralInviteProgressBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
