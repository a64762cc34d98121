/*
 * Wraps a layout whose root is a TextView; getRoot returns the stored rootView field and no child
 * views are exposed.
 */
package com.ixberel.media17.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewerLivestreamPortraitFullStreamMuteBinding implements ViewBinding {
   @NonNull
   private TextView rootView;

   @Override
   @NonNull
   public TextView getRoot() {
      return rootView;
   }
}
