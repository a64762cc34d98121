/*
 * Exposes a CustomizeDanmakuView through the ViewBinding interface. getRoot returns the rootView
 * field with that concrete type.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.modules.barrage.customview.CustomizeDanmakuView;

public final class ViewerLivestreamDanmuBinding implements ViewBinding {
  @NonNull
  private CustomizeDanmakuView rootView;

  @Override
  @NonNull
  public CustomizeDanmakuView getRoot() {
    return rootView;
  }
}
