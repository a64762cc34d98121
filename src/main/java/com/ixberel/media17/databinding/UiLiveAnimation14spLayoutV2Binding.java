/*
 * Holds a LinearLayout root and returns it from getRoot to satisfy the ViewBinding interface; the
 * class declares no other members.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UiLiveAnimation14spLayoutV2Binding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
