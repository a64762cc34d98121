/*
 * Wraps a layout whose root is an AvatarStyle view; getRoot returns the stored rootView field,
 * typed as AvatarStyle.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.modules.marquee.customview.AvatarStyle;

public final class ViewerLivestreamPortraitFullAvatarStyleBinding implements ViewBinding {
   @NonNull
   private AvatarStyle rootView;

   @Override
   @NonNull
   public AvatarStyle getRoot() {
      return rootView;
   }
}
