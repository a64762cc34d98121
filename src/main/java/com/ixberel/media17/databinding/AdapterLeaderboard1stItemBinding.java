/*
 * Implements ViewBinding with only a LinearLayout root, which getRoot returns typed as
 * LinearLayout instead of View.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AdapterLeaderboard1stItemBinding implements ViewBinding {
   @NonNull
   private LinearLayout rootView;

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }
}
