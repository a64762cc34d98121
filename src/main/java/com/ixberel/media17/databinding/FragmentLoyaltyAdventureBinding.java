/*
 * Wraps a NestedScrollView as this binding's root and returns it from getRoot; there are no child
 * view references.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class FragmentLoyaltyAdventureBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Private, so the root can only be supplied from inside this class.
   */
  private FragmentLoyaltyAdventureBinding(@NonNull NestedScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }
}
