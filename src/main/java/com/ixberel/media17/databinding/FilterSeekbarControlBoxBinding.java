/*
 * Exposes a RelativeLayout root through ViewBinding; getRoot narrows the return type to
 * RelativeLayout, and no child view fields are declared.
 */
package com.ixberel.media17.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FilterSeekbarControlBoxBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
