/*
 * Exposes a layout's root view through the ViewBinding interface; getRoot returns the stored
 * rootView field, typed as RelativeLayout.
 */
package com.ixberel.media17.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TriviaWinnerViewBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
