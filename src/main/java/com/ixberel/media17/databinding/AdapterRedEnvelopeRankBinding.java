/*
 * Exposes a ConstraintLayout root through the ViewBinding getRoot method, with no child views
 * bound to fields.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AdapterRedEnvelopeRankBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
