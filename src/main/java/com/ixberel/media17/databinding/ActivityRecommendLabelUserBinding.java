/*
 * Holds a single FrameLayout root and hands it back from getRoot, the method ViewBinding requires.
 */
package com.ixberel.media17.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a single FrameLayout root and hands it back from getRoot, the method ViewBinding requires.
 */
public final class ActivityRecommendLabelUserBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
