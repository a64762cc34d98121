/*
 * Exposes a FrameLayout field as the ViewBinding root through getRoot; no inflate or bind method
 * is defined for it here.
 */
package com.ixberel.media17.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmetGiftPackageBinding implements ViewBinding {
   @NonNull
   private FrameLayout rootLayout;

   @Override
   @NonNull
   public FrameLayout getRoot() {
      return rootLayout;
   }
}
