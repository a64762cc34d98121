/*
 * Binds a layout whose root is itself a DecoStickerViewerView, with no child lookups. bind casts
 * the given view and stores it twice, as the private root and as the public view field, so both
 * names reach the same object.
 */
package com.ixberel.media17.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.modules.live.component.decosticker.DecoStickerViewerView;

public final class LayoutDecoStickerViewV2Binding implements ViewBinding {
  @NonNull
  private final DecoStickerViewerView rootView;

  @NonNull
  public final DecoStickerViewerView view;

  private LayoutDecoStickerViewV2Binding(@NonNull DecoStickerViewerView rootView,
      @NonNull DecoStickerViewerView view) {
    this.rootView = rootView;
    this.view = view;
  }

  @Override
  @NonNull
  public DecoStickerViewerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDecoStickerViewV2Binding bind(@NonNull View rootView) {
    // The @NonNull annotation alone does not stop a null argument, so it is rejected explicitly
    // with the parameter name as the message.
    if (rootView == null) {
          throw new NullPointerException("rootView");
        }

        // A root of any other type fails this cast with ClassCastException.
        DecoStickerViewerView view = (DecoStickerViewerView) rootView;

        return new LayoutDecoStickerViewV2Binding((DecoStickerViewerView) rootView, view);
  }
}
