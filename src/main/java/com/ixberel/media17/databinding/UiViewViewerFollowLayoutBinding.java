/*
 * Holds a FrameLayout in the private field root and returns it from getRoot as the binding's root
 * view.
 */
package com.ixberel.media17.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UiViewViewerFollowLayoutBinding implements ViewBinding {
  @NonNull
  private FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.root;
  }
}
