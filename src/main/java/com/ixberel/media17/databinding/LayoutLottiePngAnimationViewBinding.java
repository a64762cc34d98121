/*
 * Implements ViewBinding with a ConstraintLayout root, exposing only getRoot and declaring no
 * child views or bind method.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutLottiePngAnimationViewBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
