/*
 * Exposes a ConstraintLayout as the root of a view binding; getRoot returns the stored rootView
 * field and binds no child views.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;

public final class FragmentLoyaltyProgramUpgradeAniBinding implements androidx.viewbinding.ViewBinding {

  @NonNull
  private androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  @Override
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

}
