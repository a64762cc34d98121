package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Satisfies the ViewBinding contract for a LinearLayout root; getRoot returns the private root
 * field as it stands.
 */
public final class ViewRevenueMonthDetailBinding implements ViewBinding {
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
