/*
 * Wraps a LinearLayout-rooted layout; getRoot returns the stored rootView field and nothing else
 * is exposed.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewerLivestreamPortraitIntroHintBinding implements ViewBinding {
   @NonNull
   private LinearLayout rootView;

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }
}
