/*
 * Holds a ConstraintLayout root, set once by the private constructor and returned unchanged by
 * getRoot, with no child view fields.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemBillboardBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  private ItemBillboardBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
