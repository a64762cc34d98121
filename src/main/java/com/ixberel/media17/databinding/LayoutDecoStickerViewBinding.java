/*
 * Exposes a DecoStickerView as the root of this view binding through getRoot, the only method of
 * the class, which reads the private rootView field.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.modules.decosticker.customview.DecoStickerView;

public final class LayoutDecoStickerViewBinding implements ViewBinding {
  @NonNull
  private DecoStickerView rootView;

  @Override
  @NonNull
  public DecoStickerView getRoot() {
    return rootView;
  }

}
