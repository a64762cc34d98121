/*
 * Implements ViewBinding with a single ConstraintLayout root, returned by getRoot as its concrete
 * type so callers need no cast.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AdapterLaborRewardLeaderboardBinding implements ViewBinding {
   @NonNull
   private ConstraintLayout rootView;

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }
}
