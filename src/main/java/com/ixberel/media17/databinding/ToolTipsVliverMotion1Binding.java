/*
 * Implements ViewBinding by returning a RelativeLayout root field from getRoot; no child views or
 * inflate and bind methods are declared.
 */
package com.ixberel.media17.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ToolTipsVliverMotion1Binding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
