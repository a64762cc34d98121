/*
 * Wraps a LinearLayout root for view binding; the private constructor stores it and getRoot
 * returns the same layout.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAllEventsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityAllEventsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
