/*
 * Satisfies ViewBinding by returning its LinearLayout root from getRoot; it declares no child view
 * fields and no inflate or bind factory.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutStreamerGrowthSimplifyBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
