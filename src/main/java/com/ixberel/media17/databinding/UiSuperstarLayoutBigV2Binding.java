/*
 * Binds a superstar layout whose LinearLayout root is itself the container and holds one required
 * TextView, titleText. bind is the only factory shown, so the caller must supply an already
 * inflated view. bind casts the root, looks up the title by id, and throws a NullPointerException
 * naming that id if it is absent.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UiSuperstarLayoutBigV2Binding implements ViewBinding {
 @NonNull
 private final LinearLayout rootView;

 @NonNull
 public final LinearLayout container;

 @NonNull
 public final TextView titleText;

 private UiSuperstarLayoutBigV2Binding(@NonNull LinearLayout rootView,
     @NonNull LinearLayout container, @NonNull TextView titleText) {
   this.rootView = rootView;
   this.container = container;
   this.titleText = titleText;
 }

 @Override
 @NonNull
 public LinearLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static UiSuperstarLayoutBigV2Binding bind(@NonNull View rootView) {
   // Each lookup records its id so a missing view can be reported by name.
   int id;
   missingId: {
     LinearLayout container = (LinearLayout) rootView;

     // The small V2 binding looks up this same id with the same steps.
     id = 2131301733;
     TextView titleText = ViewBindings.findChildViewById(rootView, id);
     if (titleText == null) {
       break missingId;
     }

     // One object fills both rootView and container, so container and getRoot are identical.
     return new UiSuperstarLayoutBigV2Binding(container, container, titleText);
   }
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
