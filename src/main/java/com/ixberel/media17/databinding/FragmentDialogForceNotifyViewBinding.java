/*
 * Exposes its LinearLayout field as the ViewBinding root; getRoot hands back that field exactly as
 * stored.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

public final class FragmentDialogForceNotifyViewBinding implements androidx.viewbinding.ViewBinding {

  @androidx.annotation.NonNull
  private LinearLayout rootLayout;

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

}
