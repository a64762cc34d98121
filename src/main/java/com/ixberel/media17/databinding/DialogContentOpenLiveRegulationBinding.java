/*
 * Implements ViewBinding with only a ConstraintLayout root field returned by getRoot, and no child
 * view fields or inflate and bind methods.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogContentOpenLiveRegulationBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
