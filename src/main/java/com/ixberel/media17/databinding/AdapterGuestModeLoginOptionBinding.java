/*
 * Implements ViewBinding with a single LinearLayout root; getRoot returns that field typed as
 * LinearLayout rather than View.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AdapterGuestModeLoginOptionBinding implements ViewBinding {
   @NonNull
   private LinearLayout rootView;

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }
}
