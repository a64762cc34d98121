/*
 * Implements ViewBinding with a CardView root, returned by getRoot as CardView so callers can use
 * card methods without casting.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class AdapterIapOptionItemBinding implements ViewBinding {
   @NonNull
   private CardView rootView;

   @Override
   @NonNull
   public CardView getRoot() {
      return rootView;
   }
}
