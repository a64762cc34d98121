/*
 * Exposes a MaterialCardView as the binding root through getRoot; it declares no child view fields
 * and no inflate or bind method.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class ItemBadgeSelectionViewBinding implements ViewBinding {

  @NonNull
  private MaterialCardView rootView;

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }
}
