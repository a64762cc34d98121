/*
 * The bind method looks up five children in a nested chain, treats the root view itself as
 * containerLayout, and throws a NullPointerException naming the first one missing. The root is
 * passed to the constructor twice, so getRoot and containerLayout return the same object. inflate
 * creates the tree unattached, optionally adds it to parent, and binds it.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding for the start-setting tutorial: buttons, an image and a title inside a ConstraintLayout
 * root.
 */
public final class FragmentLiveBroadcastStartSettingTutorialBinding implements ViewBinding {
   @NonNull
   public final Button actionButton;
   /**
    * This is the same object as rootLayout, because bind casts the root view and passes it for
    * both.
    */
   @NonNull
   public final ConstraintLayout containerLayout;
   @NonNull
   public final ImageView imageView;
   @NonNull
   public final TextView titleText;
   @NonNull
   public final Button startButton;
   @NonNull
   public final Button declineButton;
   @NonNull
   private final ConstraintLayout rootLayout;

   /**
    * rootLayout and containerLayout come first and fourth, and both receive the same cast root
    * from bind.
    */
   private FragmentLiveBroadcastStartSettingTutorialBinding(
      @NonNull ConstraintLayout rootLayout,
      @NonNull Button actionButton,
      @NonNull ImageView imageView,
      @NonNull ConstraintLayout containerLayout,
      @NonNull TextView titleText,
      @NonNull Button startButton,
      @NonNull Button declineButton
   ) {
      this.rootLayout = rootLayout;
      this.actionButton = actionButton;
      this.imageView = imageView;
      this.containerLayout = containerLayout;
      this.titleText = titleText;
      this.startButton = startButton;
      this.declineButton = declineButton;
   }

   @NonNull
   public static FragmentLiveBroadcastStartSettingTutorialBinding bind(@NonNull View view) {
      int id = 2131296897;
      Button actionButton = ViewBindings.findChildViewById(view, 2131296897);
      if (actionButton != null) {
         id = 2131299046;
         ImageView imageView = ViewBindings.findChildViewById(view, 2131299046);
         if (imageView != null) {
            // The root is cast rather than looked up, so it needs no null check. It throws
            // ClassCastException if the root is another type.
            ConstraintLayout containerLayout = (ConstraintLayout)view;
            id = 2131302706;
            TextView titleText = ViewBindings.findChildViewById(view, 2131302706);
            if (titleText != null) {
               // The last two lookups set id from resource constants and then pass id itself, so
               // the error message stays in step with the lookup.
               id = R.id.start_button;
               Button startButton = ViewBindings.findChildViewById(view, id);
               if (startButton != null) {
                  id = R.id.declineButton;
                  Button declineButton = ViewBindings.findChildViewById(view, id);
                  if (declineButton != null) {
                     return new FragmentLiveBroadcastStartSettingTutorialBinding(containerLayout, actionButton, imageView, containerLayout, titleText, startButton, declineButton);
                  }
               }
            }
         }
      }

      // This names the view whose lookup failed first. For example, it reports the decline
      // button's resource name when all the others are present.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @NonNull
   public static FragmentLiveBroadcastStartSettingTutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false returns the layout root for bind. Attaching then happens below and needs a
      // non-null parent when attachToParent is true.
      View view = inflater.inflate(2131493529, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootLayout;
   }
}
