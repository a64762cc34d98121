/*
 * Binds a superstar layout in which the LinearLayout root doubles as superStarLayout and one
 * TextView, superStarTxt, is required. bind is the only factory here: it casts the root, finds the
 * text by an id different from the one the V2 bindings use, and throws a NullPointerException
 * naming that id when the text is missing.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UiSuperstarLayoutBinding implements ViewBinding {
 @NonNull
 private final LinearLayout rootView;

 @NonNull
 public final LinearLayout superStarLayout;

 @NonNull
 public final TextView superStarTxt;

 /**
  * The parameter names differ from the fields they fill: container goes to superStarLayout and
  * titleText goes to superStarTxt.
  */
 private UiSuperstarLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
     @NonNull TextView titleText) {
   this.rootView = rootView;
   this.superStarLayout = container;
   this.superStarTxt = titleText;
 }

 @Override
 @NonNull
 public LinearLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static UiSuperstarLayoutBinding bind(@NonNull View rootView) {
   // Each lookup records its id so a missing view can be reported by name.
   int id;
   missingId: {
     LinearLayout container = (LinearLayout) rootView;

     id = 2131301732;
     TextView titleText = ViewBindings.findChildViewById(rootView, id);
     if (titleText == null) {
       break missingId;
     }

     return new UiSuperstarLayoutBinding(container, container, titleText);
   }
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
