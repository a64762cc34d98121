/*
 * Exposes a LinearLayout as the root of a view binding; getRoot returns the stored field and binds
 * no child views.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;

public final class FragmentOneButtonAlertDialogBinding implements androidx.viewbinding.ViewBinding {

  @NonNull
  private android.widget.LinearLayout rootView;

  @NonNull
  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

}
