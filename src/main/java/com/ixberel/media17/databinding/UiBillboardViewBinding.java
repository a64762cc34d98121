/*
 * Exposes a layout's root view through the ViewBinding interface; getRoot returns the stored
 * rootView field, typed as the custom BillboardView.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.modules.hotlivev2.view.BillboardView;

public final class UiBillboardViewBinding implements ViewBinding {
  @NonNull
  private BillboardView rootView;

  @Override
  @NonNull
  public BillboardView getRoot() {
    return rootView;
  }

}
