/*
 * Exposes a ConstraintLayout root through the ViewBinding contract. getRoot returns whatever the
 * rootView field holds, and the class has no inflate or bind method.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutOnboardingGoLiveToastBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
