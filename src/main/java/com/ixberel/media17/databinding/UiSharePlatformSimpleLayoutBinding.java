/*
 * Wraps the simple share-platform layout: a RelativeLayout root with seven icon views and one text
 * label, each required and found by id. inflate builds the tree, adds it to the parent if asked,
 * and passes its root to bind. bind resolves the icons in order, casts the root, resolves the
 * label, and only then constructs the binding. The first absent view ends bind with a
 * NullPointerException naming its resource id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.ui.view.feedback.FeedbackImageView;

public final class UiSharePlatformSimpleLayoutBinding implements ViewBinding {
 @NonNull
 private final RelativeLayout rootView;

 /**
  * Not looked up by id: bind passes the cast root for both rootView and container, so this field
  * and getRoot return the same RelativeLayout.
  */
 @NonNull
 public final RelativeLayout container;

 @NonNull
 public final FeedbackImageView icon1;

 @NonNull
 public final FeedbackImageView icon2;

 @NonNull
 public final FeedbackImageView icon3;

 @NonNull
 public final FeedbackImageView icon4;

 @NonNull
 public final FeedbackImageView icon5;

 @NonNull
 public final FeedbackImageView icon6;

 @NonNull
 public final FeedbackImageView icon7;

 @NonNull
 public final TextView label;

 /**
  * container comes after the icons here although it is declared first among the fields. bind is
  * the only caller, since the constructor is private.
  */
 private UiSharePlatformSimpleLayoutBinding(@NonNull RelativeLayout rootView,
     @NonNull FeedbackImageView icon1, @NonNull FeedbackImageView icon2,
     @NonNull FeedbackImageView icon3, @NonNull FeedbackImageView icon4,
     @NonNull FeedbackImageView icon5, @NonNull FeedbackImageView icon6,
     @NonNull FeedbackImageView icon7, @NonNull RelativeLayout container, @NonNull TextView label) {
   this.rootView = rootView;
   this.container = container;
   this.icon1 = icon1;
   this.icon2 = icon2;
   this.icon3 = icon3;
   this.icon4 = icon4;
   this.icon5 = icon5;
   this.icon6 = icon6;
   this.icon7 = icon7;
   this.label = label;
 }

 @Override
 @NonNull
 public RelativeLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static UiSharePlatformSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // Inflated with attachToRoot false so the returned view is this layout's root rather than the
   // parent. When attachToParent is true, parent must be non-null or addView throws.
   View root = inflater.inflate(R.layout.ui_share_platform_simple_layout, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static UiSharePlatformSimpleLayoutBinding bind(@NonNull View rootView) {
   // Each lookup records its id so a missing view can be reported by name.
   int id;
   missingId: {
     // Icons are resolved in numeric order from icon1 to icon7, so the lowest-numbered missing
     // icon is the one reported.
     id = 2131301381;
     FeedbackImageView icon1 = ViewBindings.findChildViewById(rootView, id);
     if (icon1 == null) {
       break missingId;
     }

     id = 2131301382;
     FeedbackImageView icon2 = ViewBindings.findChildViewById(rootView, id);
     if (icon2 == null) {
       break missingId;
     }

     id = 2131301383;
     FeedbackImageView icon3 = ViewBindings.findChildViewById(rootView, id);
     if (icon3 == null) {
       break missingId;
     }

     id = 2131301384;
     FeedbackImageView icon4 = ViewBindings.findChildViewById(rootView, id);
     if (icon4 == null) {
       break missingId;
     }

     id = 2131301385;
     FeedbackImageView icon5 = ViewBindings.findChildViewById(rootView, id);
     if (icon5 == null) {
       break missingId;
     }

     id = 2131301386;
     FeedbackImageView icon6 = ViewBindings.findChildViewById(rootView, id);
     if (icon6 == null) {
       break missingId;
     }

     id = 2131301387;
     FeedbackImageView icon7 = ViewBindings.findChildViewById(rootView, id);
     if (icon7 == null) {
       break missingId;
     }

     // The cast sits between the icon and label lookups. A root that is not a RelativeLayout but
     // holds all seven icons passes those checks and then throws ClassCastException before label
     // is searched.
     RelativeLayout container = (RelativeLayout) rootView;

     id = 2131301392;
     TextView label = ViewBindings.findChildViewById(rootView, id);
     if (label == null) {
       break missingId;
     }

     // The same root object is passed twice, filling both rootView and container.
     return new UiSharePlatformSimpleLayoutBinding(container, icon1, icon2, icon3,
         icon4, icon5, icon6, icon7, container, label);
   }
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
