/*
 * Holds a RelativeLayout in the private field root and returns it from getRoot as this binding's
 * root view, as ViewBinding requires.
 */
package com.ixberel.media17.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UiViewBannerChildLayoutBinding implements ViewBinding {
  @NonNull
  private RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return this.root;
  }
}
