/*
 * Implements ViewBinding with only a LinearLayout root, which getRoot returns as its concrete type
 * so callers need no cast.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AdapterGuardianMembersItemBinding implements ViewBinding {
   @NonNull
   private LinearLayout rootView;

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }
}
