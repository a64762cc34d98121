/*
 * Implements ViewBinding with a single private NestedScrollView field, which getRoot returns as
 * the binding's root view.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class FragmentArmyInstructionDialogPortraitBinding implements ViewBinding {
  @NonNull
  private NestedScrollView rootScrollView;

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootScrollView;
  }
}
