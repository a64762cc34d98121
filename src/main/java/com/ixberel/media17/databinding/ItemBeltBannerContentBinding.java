/*
 * Exposes an ImageView as the binding root through getRoot, with no child fields and no inflate or
 * bind method.
 */
package com.ixberel.media17.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemBeltBannerContentBinding implements ViewBinding {

  @NonNull
  private ImageView rootView;

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }
}
