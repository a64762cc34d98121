/*
 * Exposes a LinearLayout field as the ViewBinding root through getRoot, with no inflate or bind
 * method defined in this class.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FriendRequestRowBinding implements ViewBinding {
   @NonNull
   private LinearLayout rootLayout;

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootLayout;
   }
}
