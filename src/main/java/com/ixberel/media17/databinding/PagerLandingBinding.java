/*
 * Implements ViewBinding with no child view fields; getRoot returns the private rootView field,
 * typed as FrameLayout.
 */
package com.ixberel.media17.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PagerLandingBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
