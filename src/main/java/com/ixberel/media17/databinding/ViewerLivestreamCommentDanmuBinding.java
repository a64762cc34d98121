/*
 * Wraps a CustomizeDanmakuView as a ViewBinding root. getRoot hands back the rootView field typed
 * as that view class.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.modules.barrage.customview.CustomizeDanmakuView;

public final class ViewerLivestreamCommentDanmuBinding implements ViewBinding {
  @NonNull
  private CustomizeDanmakuView rootView;

  @Override
  @NonNull
  public CustomizeDanmakuView getRoot() {
    return rootView;
  }
}
