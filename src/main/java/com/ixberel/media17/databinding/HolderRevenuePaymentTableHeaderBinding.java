/*
 * Implements ViewBinding with only a LinearLayout root field, which getRoot returns; there is no
 * inflate or bind factory.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HolderRevenuePaymentTableHeaderBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
