/*
 * Binds a superstar layout whose LinearLayout root is itself the container and holds one required
 * TextView, titleText. bind is the only factory, so the caller must supply an already inflated
 * view. bind casts the root, looks up the title by id, and throws a NullPointerException naming
 * that id when it is absent, just as the big V2 binding does.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UiSuperstarLayoutSmallV2Binding implements ViewBinding {
 @NonNull
 private final LinearLayout rootView;

 @NonNull
 public final LinearLayout container;

 @NonNull
 public final TextView titleText;

 private UiSuperstarLayoutSmallV2Binding(@NonNull LinearLayout rootView,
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
 public static UiSuperstarLayoutSmallV2Binding bind(@NonNull View rootView) {
   // Each lookup records its id so a missing view can be reported by name.
   int id;
   missingId: {
     LinearLayout container = (LinearLayout) rootView;

     // This is the same id the big V2 binding looks up, so one view tree satisfies both bindings.
     id = 2131301733;
     TextView titleText = ViewBindings.findChildViewById(rootView, id);
     if (titleText == null) {
       break missingId;
     }

     // One object fills both rootView and container, so container and getRoot are identical.
     return new UiSuperstarLayoutSmallV2Binding(container, container, titleText);
   }
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
