/*
 * Holds a FrameLayout as the binding's root, set through the private constructor and returned by
 * getRoot.
 */
package com.ixberel.media17.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewerLivestreamProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewerLivestreamProgressBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
