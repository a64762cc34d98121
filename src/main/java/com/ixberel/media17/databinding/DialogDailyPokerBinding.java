/*
 * Implements ViewBinding for a dialog layout rooted in a ConstraintLayout, and getRoot returns the
 * stored rootView field without any view lookup.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogDailyPokerBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
