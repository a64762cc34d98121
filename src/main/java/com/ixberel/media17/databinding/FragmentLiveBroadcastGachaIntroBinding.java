/*
 * Holds typed references to an image and a title inside a RelativeLayout root, built by inflate or
 * bind. bind looks up the image, then the title, and throws a NullPointerException with the
 * resource name of the first one missing. It casts the root to RelativeLayout, so a root of
 * another type fails with ClassCastException.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentLiveBroadcastGachaIntroBinding implements ViewBinding {
   @NonNull
   public final ImageView imageView;
   @NonNull
   private final RelativeLayout rootLayout;
   @NonNull
   public final TextView titleText;

   private FragmentLiveBroadcastGachaIntroBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView imageView, @NonNull TextView titleText) {
      this.rootLayout = rootLayout;
      this.imageView = imageView;
      this.titleText = titleText;
   }

   @NonNull
   public static FragmentLiveBroadcastGachaIntroBinding bind(@NonNull View view) {
      // id tracks the lookup in progress, so the throw at the end names whichever view was not
      // found. If the image exists and only the title is absent, R.id.title is reported.
      int id = 2131296593;
      ImageView imageView = ViewBindings.findChildViewById(view, 2131296593);
      if (imageView != null) {
         id = R.id.title;
         TextView titleText = ViewBindings.findChildViewById(view, R.id.title);
         if (titleText != null) {
            return new FragmentLiveBroadcastGachaIntroBinding((RelativeLayout)view, imageView, titleText);
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @NonNull
   public static FragmentLiveBroadcastGachaIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating without attaching returns the layout root itself, which is what bind needs. When
      // attachToParent is true, parent must be non-null for addView.
      View view = inflater.inflate(2131493525, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
      return this.rootLayout;
   }
}
