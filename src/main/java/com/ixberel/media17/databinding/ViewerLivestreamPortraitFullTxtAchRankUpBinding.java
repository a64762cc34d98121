/*
 * Wraps a layout whose root is a TextImageView; getRoot returns the stored rootView field, typed
 * as TextImageView.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.modules.common.ui.TextImageView;

public final class ViewerLivestreamPortraitFullTxtAchRankUpBinding implements ViewBinding {
   @NonNull
   private TextImageView rootView;

   @Override
   @NonNull
   public TextImageView getRoot() {
      return rootView;
   }
}
