package com.ixberel.media17.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Satisfies the ViewBinding contract for a FrameLayout root; getRoot returns the private root
 * field as it stands.
 */
public final class ViewRecommendFollowerBinding implements ViewBinding {
  @NonNull
  private FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
