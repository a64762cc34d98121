/*
 * Implements ViewBinding for the promo code header, with getRoot returning the stored LinearLayout
 * root field unchanged.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HeaderPromoCodeBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
