/*
 * Exposes a LinearLayout root through getRoot, with no child view fields and no inflate or bind
 * methods.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HolderMonthBbCoinSummaryBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
