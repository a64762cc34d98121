/*
 * Holds a ConstraintLayout in the private field root and hands it back from getRoot as the root
 * view of this binding.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class UiViewBannerPkChildLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.root;
  }
}
