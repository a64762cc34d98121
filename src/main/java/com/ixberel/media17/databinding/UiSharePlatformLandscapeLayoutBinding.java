/*
 * Wraps the landscape share-platform layout. inflate builds the view tree from its layout
 * resource, adds it to a parent if asked, and passes the root to bind. bind resolves forty-two
 * required descendant views by id and stores each in a public final field, so callers reach every
 * child through a field and the root through getRoot. A binding exists only when every lookup
 * succeeds. The first missing id aborts with a NullPointerException naming that resource, and a
 * root that is not a LinearLayout fails the cast made just before construction.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.ui.view.feedback.FeedbackImageView;

/**
 * Every field is final and assigned once in the private constructor, so after bind the binding
 * always points at the same views. Holding a binding keeps the whole view tree reachable.
 */
public final class UiSharePlatformLandscapeLayoutBinding implements ViewBinding {
 /**
  * Private, so the root is reached only through getRoot; it is the same object bind received, cast
  * to LinearLayout.
  */
 @NonNull
 private final LinearLayout rootView;

 /**
  * A different view from the root: the lookup in bind searches only the root's children and their
  * descendants, never the root itself, whereas the superstar bindings reuse the root as their
  * container.
  */
 @NonNull
 public final LinearLayout container;

 /**
  * The four item layouts are looked up independently of the item icons and texts, so bind never
  * checks that a given icon or text actually sits inside a particular layout.
  */
 @NonNull
 public final LinearLayout itemLayout1;

 @NonNull
 public final LinearLayout itemLayout2;

 @NonNull
 public final LinearLayout itemLayout3;

 @NonNull
 public final LinearLayout itemLayout4;

 @NonNull
 public final ConstraintLayout contentLayout;

 @NonNull
 public final Button confirmButton;

 @NonNull
 public final TextView footerText;

 /**
  * Separate from the itemIcon series: bind looks it up right after subtitleText and before
  * itemLayout1.
  */
 @NonNull
 public final FeedbackImageView icon1;

 /**
  * bind looks up each itemIconN immediately after itemTextN for N from 1 to 15, giving fifteen
  * item icons against sixteen item texts.
  */
 @NonNull
 public final FeedbackImageView itemIcon1;

 @NonNull
 public final FeedbackImageView itemIcon2;

 @NonNull
 public final FeedbackImageView itemIcon3;

 @NonNull
 public final FeedbackImageView itemIcon4;

 @NonNull
 public final FeedbackImageView itemIcon5;

 @NonNull
 public final FeedbackImageView itemIcon6;

 @NonNull
 public final FeedbackImageView itemIcon7;

 @NonNull
 public final FeedbackImageView itemIcon8;

 @NonNull
 public final FeedbackImageView itemIcon9;

 @NonNull
 public final FeedbackImageView itemIcon10;

 @NonNull
 public final FeedbackImageView itemIcon11;

 @NonNull
 public final FeedbackImageView itemIcon12;

 @NonNull
 public final FeedbackImageView itemIcon13;

 @NonNull
 public final FeedbackImageView itemIcon14;

 @NonNull
 public final FeedbackImageView itemIcon15;

 /**
  * Sixteen itemText fields exist; only itemText16 has no itemIcon lookup after it, since bind
  * moves straight on to confirmButton.
  */
 @NonNull
 public final TextView itemText1;

 @NonNull
 public final TextView itemText2;

 @NonNull
 public final TextView itemText3;

 @NonNull
 public final TextView itemText4;

 @NonNull
 public final TextView itemText5;

 @NonNull
 public final TextView itemText6;

 @NonNull
 public final TextView itemText7;

 @NonNull
 public final TextView itemText8;

 @NonNull
 public final TextView itemText9;

 @NonNull
 public final TextView itemText10;

 @NonNull
 public final TextView itemText11;

 @NonNull
 public final TextView itemText12;

 @NonNull
 public final TextView itemText13;

 @NonNull
 public final TextView itemText14;

 @NonNull
 public final TextView itemText15;

 @NonNull
 public final TextView itemText16;

 @NonNull
 public final TextView subtitleText;

 @NonNull
 public final TextView titleText;

 /**
  * Parameter order follows bind's lookup order, not field declaration order. Many neighbouring
  * parameters share a type, so swapping two arguments of the same type would still compile and
  * silently bind the wrong views to the fields.
  */
 private UiSharePlatformLandscapeLayoutBinding(@NonNull LinearLayout rootView,
     @NonNull LinearLayout container, @NonNull TextView titleText,
     @NonNull ConstraintLayout contentLayout, @NonNull TextView subtitleText,
     @NonNull FeedbackImageView icon1, @NonNull LinearLayout itemLayout1,
     @NonNull TextView itemText1, @NonNull FeedbackImageView itemIcon1,
     @NonNull TextView itemText2, @NonNull FeedbackImageView itemIcon2,
     @NonNull TextView itemText3, @NonNull FeedbackImageView itemIcon3,
     @NonNull TextView itemText4, @NonNull FeedbackImageView itemIcon4,
     @NonNull TextView itemText5, @NonNull FeedbackImageView itemIcon5,
     @NonNull TextView itemText6, @NonNull FeedbackImageView itemIcon6,
     @NonNull TextView itemText7, @NonNull FeedbackImageView itemIcon7,
     @NonNull LinearLayout itemLayout2, @NonNull TextView itemText8,
     @NonNull FeedbackImageView itemIcon8, @NonNull LinearLayout itemLayout3,
     @NonNull TextView itemText9, @NonNull FeedbackImageView itemIcon9,
     @NonNull LinearLayout itemLayout4, @NonNull TextView itemText10,
     @NonNull FeedbackImageView itemIcon10, @NonNull TextView itemText11,
     @NonNull FeedbackImageView itemIcon11, @NonNull TextView itemText12,
     @NonNull FeedbackImageView itemIcon12, @NonNull TextView itemText13,
     @NonNull FeedbackImageView itemIcon13, @NonNull TextView itemText14,
     @NonNull FeedbackImageView itemIcon14, @NonNull TextView itemText15,
     @NonNull FeedbackImageView itemIcon15, @NonNull TextView itemText16,
     @NonNull Button confirmButton, @NonNull TextView footerText) {
   this.rootView = rootView;
   this.container = container;
   this.titleText = titleText;
   this.contentLayout = contentLayout;
   this.subtitleText = subtitleText;
   this.icon1 = icon1;
   this.itemLayout1 = itemLayout1;
   this.itemText1 = itemText1;
   this.itemIcon1 = itemIcon1;
   this.itemText2 = itemText2;
   this.itemIcon2 = itemIcon2;
   this.itemText3 = itemText3;
   this.itemIcon3 = itemIcon3;
   this.itemText4 = itemText4;
   this.itemIcon4 = itemIcon4;
   this.itemText5 = itemText5;
   this.itemIcon5 = itemIcon5;
   this.itemText6 = itemText6;
   this.itemIcon6 = itemIcon6;
   this.itemText7 = itemText7;
   this.itemIcon7 = itemIcon7;
   this.itemLayout2 = itemLayout2;
   this.itemText8 = itemText8;
   this.itemIcon8 = itemIcon8;
   this.itemLayout3 = itemLayout3;
   this.itemText9 = itemText9;
   this.itemIcon9 = itemIcon9;
   this.itemLayout4 = itemLayout4;
   this.itemText10 = itemText10;
   this.itemIcon10 = itemIcon10;
   this.itemText11 = itemText11;
   this.itemIcon11 = itemIcon11;
   this.itemText12 = itemText12;
   this.itemIcon12 = itemIcon12;
   this.itemText13 = itemText13;
   this.itemIcon13 = itemIcon13;
   this.itemText14 = itemText14;
   this.itemIcon14 = itemIcon14;
   this.itemText15 = itemText15;
   this.itemIcon15 = itemIcon15;
   this.itemText16 = itemText16;
   this.confirmButton = confirmButton;
   this.footerText = footerText;
 }

 /**
  * Narrows ViewBinding's View return type to LinearLayout, so callers need no cast to use the
  * root.
  */
 @Override
 @NonNull
 public LinearLayout getRoot() {
   return rootView;
 }

 /**
  * When attachToParent is true, parent must be non-null, or the addView call throws a
  * NullPointerException after inflation has already happened.
  */
 @NonNull
 public static UiSharePlatformLandscapeLayoutBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // Inflates with attachToRoot false even when attaching, because LayoutInflater returns the
   // parent rather than the inflated root when it attaches, and bind needs the inflated root.
   // Passing parent still lets the root's layout params be generated from it.
   View root = inflater.inflate(R.layout.ui_share_platform_landscape_layout, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 /**
  * Also callable directly on a tree inflated elsewhere, as long as every required id exists
  * somewhere below rootView.
  */
 @NonNull
 public static UiSharePlatformLandscapeLayoutBinding bind(@NonNull View rootView) {
   // Each lookup records its id so a missing view can be reported by name.
   int id;
   // Every failed check breaks out of this block and skips the return. Control reaches the throw
   // below only that way, with id still holding the lookup that failed; success returns from
   // inside the block.
   missingId: {
     // Lookups run in a fixed order and stop at the first null, so when several views are missing
     // only the first one in this order is reported.
     id = 2131301084;
     // findChildViewById searches each direct child of rootView and its descendants, returning the
     // first match in child order. A rootView that is not a ViewGroup yields null here, so bind
     // then fails on this very first id.
     LinearLayout container = ViewBindings.findChildViewById(rootView, id);
     if (container == null) {
       break missingId;
     }

     id = 2131301337;
     TextView titleText = ViewBindings.findChildViewById(rootView, id);
     if (titleText == null) {
       break missingId;
     }

     id = 2131301338;
     ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
     if (contentLayout == null) {
       break missingId;
     }

     id = 2131301339;
     TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
     if (subtitleText == null) {
       break missingId;
     }

     // icon1 is resolved before any item layout, so a layout missing both icon1 and itemLayout1
     // reports icon1.
     id = 2131301344;
     FeedbackImageView icon1 = ViewBindings.findChildViewById(rootView, id);
     if (icon1 == null) {
       break missingId;
     }

     id = 2131301345;
     LinearLayout itemLayout1 = ViewBindings.findChildViewById(rootView, id);
     if (itemLayout1 == null) {
       break missingId;
     }

     id = 2131301346;
     TextView itemText1 = ViewBindings.findChildViewById(rootView, id);
     if (itemText1 == null) {
       break missingId;
     }

     id = 2131301347;
     FeedbackImageView itemIcon1 = ViewBindings.findChildViewById(rootView, id);
     if (itemIcon1 == null) {
       break missingId;
     }

     id = 2131301348;
     TextView itemText2 = ViewBindings.findChildViewById(rootView, id);
     if (itemText2 == null) {
       break missingId;
     }

     id = 2131301349;
     FeedbackImageView itemIcon2 = ViewBindings.findChildViewById(rootView, id);
     if (itemIcon2 == null) {
       break missingId;
     }

     id = 2131301350;
     TextView itemText3 = ViewBindings.findChildViewById(rootView, id);
     if (itemText3 == null) {
       break missingId;
     }

     id = 2131301351;
     FeedbackImageView itemIcon3 = ViewBindings.findChildViewById(rootView, id);
     if (itemIcon3 == null) {
       break missingId;
     }

     id = 2131301352;
     TextView itemText4 = ViewBindings.findChildViewById(rootView, id);
     if (itemText4 == null) {
       break missingId;
     }

     id = 2131301353;
     FeedbackImageView itemIcon4 = ViewBindings.findChildViewById(rootView, id);
     if (itemIcon4 == null) {
       break missingId;
     }

     id = 2131301354;
     TextView itemText5 = ViewBindings.findChildViewById(rootView, id);
     if (itemText5 == null) {
       break missingId;
     }

     id = 2131301355;
     FeedbackImageView itemIcon5 = ViewBindings.findChildViewById(rootView, id);
     if (itemIcon5 == null) {
       break missingId;
     }

     id = 2131301356;
     TextView itemText6 = ViewBindings.findChildViewById(rootView, id);
     if (itemText6 == null) {
       break missingId;
     }

     id = 2131301357;
     FeedbackImageView itemIcon6 = ViewBindings.findChildViewById(rootView, id);
     if (itemIcon6 == null) {
       break missingId;
     }

     id = 2131301358;
     TextView itemText7 = ViewBindings.findChildViewById(rootView, id);
     if (itemText7 == null) {
       break missingId;
     }

     id = 2131301359;
     FeedbackImageView itemIcon7 = ViewBindings.findChildViewById(rootView, id);
     if (itemIcon7 == null) {
       break missingId;
     }

     // Item layouts are interleaved with the item views: itemLayout2 follows itemIcon7,
     // itemLayout3 follows itemIcon8 and itemLayout4 follows itemIcon9.
     id = 2131301360;
     LinearLayout itemLayout2 = ViewBindings.findChildViewById(rootView, id);
     if (itemLayout2 == null) {
       break missingId;
     }

     id = 2131301361;
     TextView itemText8 = ViewBindings.findChildViewById(rootView, id);
     if (itemText8 == null) {
       break missingId;
     }

     id = 2131301362;
     FeedbackImageView itemIcon8 = ViewBindings.findChildViewById(rootView, id);
     if (itemIcon8 == null) {
       break missingId;
     }

     id = 2131301363;
     LinearLayout itemLayout3 = ViewBindings.findChildViewById(rootView, id);
     if (itemLayout3 == null) {
       break missingId;
     }

     id = 2131301364;
     TextView itemText9 = ViewBindings.findChildViewById(rootView, id);
     if (itemText9 == null) {
       break missingId;
     }

     id = 2131301365;
     FeedbackImageView itemIcon9 = ViewBindings.findChildViewById(rootView, id);
     if (itemIcon9 == null) {
       break missingId;
     }

     id = 2131301366;
     LinearLayout itemLayout4 = ViewBindings.findChildViewById(rootView, id);
     if (itemLayout4 == null) {
       break missingId;
     }

     id = 2131301367;
     TextView itemText10 = ViewBindings.findChildViewById(rootView, id);
     if (itemText10 == null) {
       break missingId;
     }

     id = 2131301368;
     FeedbackImageView itemIcon10 = ViewBindings.findChildViewById(rootView, id);
     if (itemIcon10 == null) {
       break missingId;
     }

     id = 2131301369;
     TextView itemText11 = ViewBindings.findChildViewById(rootView, id);
     if (itemText11 == null) {
       break missingId;
     }

     id = 2131301370;
     FeedbackImageView itemIcon11 = ViewBindings.findChildViewById(rootView, id);
     if (itemIcon11 == null) {
       break missingId;
     }

     id = 2131301371;
     TextView itemText12 = ViewBindings.findChildViewById(rootView, id);
     if (itemText12 == null) {
       break missingId;
     }

     id = 2131301372;
     FeedbackImageView itemIcon12 = ViewBindings.findChildViewById(rootView, id);
     if (itemIcon12 == null) {
       break missingId;
     }

     id = 2131301373;
     TextView itemText13 = ViewBindings.findChildViewById(rootView, id);
     if (itemText13 == null) {
       break missingId;
     }

     id = 2131301374;
     FeedbackImageView itemIcon13 = ViewBindings.findChildViewById(rootView, id);
     if (itemIcon13 == null) {
       break missingId;
     }

     id = 2131301375;
     TextView itemText14 = ViewBindings.findChildViewById(rootView, id);
     if (itemText14 == null) {
       break missingId;
     }

     id = 2131301376;
     FeedbackImageView itemIcon14 = ViewBindings.findChildViewById(rootView, id);
     if (itemIcon14 == null) {
       break missingId;
     }

     id = 2131301377;
     TextView itemText15 = ViewBindings.findChildViewById(rootView, id);
     if (itemText15 == null) {
       break missingId;
     }

     id = 2131301378;
     FeedbackImageView itemIcon15 = ViewBindings.findChildViewById(rootView, id);
     if (itemIcon15 == null) {
       break missingId;
     }

     // Last item text; unlike itemText1 to itemText15, no itemIcon lookup follows it.
     id = 2131301379;
     TextView itemText16 = ViewBindings.findChildViewById(rootView, id);
     if (itemText16 == null) {
       break missingId;
     }

     // The result is typed as Button, so a view of another type under this id fails with a
     // ClassCastException at this assignment instead of the missing-view exception. The same holds
     // for every typed lookup in bind.
     id = 2131301380;
     Button confirmButton = ViewBindings.findChildViewById(rootView, id);
     if (confirmButton == null) {
       break missingId;
     }

     id = 2131301393;
     TextView footerText = ViewBindings.findChildViewById(rootView, id);
     if (footerText == null) {
       break missingId;
     }

     // The root is cast only here, after all forty-two lookups have succeeded. A root that is not
     // a LinearLayout but holds every id therefore throws ClassCastException, not the named
     // NullPointerException.
     return new UiSharePlatformLandscapeLayoutBinding((LinearLayout) rootView, container,
         titleText, contentLayout, subtitleText, icon1, itemLayout1, itemText1, itemIcon1,
         itemText2, itemIcon2, itemText3, itemIcon3, itemText4, itemIcon4, itemText5, itemIcon5,
         itemText6, itemIcon6, itemText7, itemIcon7, itemLayout2, itemText8, itemIcon8,
         itemLayout3, itemText9, itemIcon9, itemLayout4, itemText10, itemIcon10, itemText11,
         itemIcon11, itemText12, itemIcon12, itemText13, itemIcon13, itemText14, itemIcon14,
         itemText15, itemIcon15, itemText16, confirmButton, footerText);
   }
   // getResourceName turns the failing id into its package:type/name form, so the message names
   // the view rather than a bare integer.
   String missingId = rootView.getResources().getResourceName(id);
   // No partially filled binding is ever returned: the caller gets either a complete binding or
   // this exception.
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
