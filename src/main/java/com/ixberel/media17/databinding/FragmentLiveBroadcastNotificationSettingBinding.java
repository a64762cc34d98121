/*
 * Binds the notification setting layout, which has an EditText among its image and text views.
 * bind finds ten children through a nested chain that keeps the current id for its error message,
 * then two more with immediate throws. It passes them, with the root cast to ConstraintLayout, to
 * the private constructor. inflate builds and binds the tree, and getRoot returns the root.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLiveBroadcastNotificationSettingBinding implements ViewBinding {
   /**
    * This is the first lookup in bind. If it is absent, no other view is searched.
    */
   @NonNull
   public final EditText inputField;
   /**
    * Names do not follow lookup order: bind finds secondImage second and firstImage seventh. The
    * constructor parameters follow that lookup order, not the field order.
    */
   @NonNull
   public final ImageView secondImage;
   @NonNull
   public final ImageView thirdImage;
   @NonNull
   public final ImageView firstImage;
   @NonNull
   public final TextView firstText;
   @NonNull
   public final TextView fourthText;
   @NonNull
   public final TextView fifthText;
   @NonNull
   public final TextView sixthText;
   @NonNull
   public final TextView secondText;
   @NonNull
   public final TextView thirdText;

   /**
    * counterView and doneButton are checked after the chain, each with its own immediate throw.
    */
   @NonNull
   public final TextView counterView;

   /**
    * This is kept as a plain View, so any type of view with that id passes the check.
    */
   @NonNull
   public final View doneButton;
   @NonNull
   private final ConstraintLayout rootLayout;

   /**
    * Several parameters share a type, so swapping two of them would still compile. The call in
    * bind must keep this exact order, for example fourthText before firstImage.
    */
   private FragmentLiveBroadcastNotificationSettingBinding(
      @NonNull ConstraintLayout rootLayout,
      @NonNull EditText inputField,
      @NonNull ImageView secondImage,
      @NonNull TextView firstText,
      @NonNull TextView secondText,
      @NonNull ImageView thirdImage,
      @NonNull TextView fourthText,
      @NonNull ImageView firstImage,
      @NonNull TextView sixthText,
      @NonNull TextView thirdText,
      @NonNull TextView fifthText
   , @NonNull TextView counterView, @NonNull View doneButton) {
      this.rootLayout = rootLayout;
      this.inputField = inputField;
      this.secondImage = secondImage;
      this.thirdImage = thirdImage;
      this.firstText = firstText;
      this.fourthText = fourthText;
      this.firstImage = firstImage;
      this.sixthText = sixthText;
      this.secondText = secondText;
      this.thirdText = thirdText;
      this.fifthText = fifthText;
     this.counterView = counterView;
      this.doneButton = doneButton;
   }

   @NonNull
   public static FragmentLiveBroadcastNotificationSettingBinding bind(@NonNull View view) {
      // The chain runs inputField, secondImage, firstText, secondText, thirdImage, fourthText,
      // firstImage, sixthText, thirdText, fifthText. id follows along, so the first missing view
      // is the one named below.
      int id = 2131297904;
      EditText inputField = ViewBindings.findChildViewById(view, 2131297904);
      if (inputField != null) {
         id = 2131299028;
         ImageView secondImage = ViewBindings.findChildViewById(view, 2131299028);
         if (secondImage != null) {
            id = 2131300235;
            TextView firstText = ViewBindings.findChildViewById(view, 2131300235);
            if (firstText != null) {
               id = 2131302482;
               TextView secondText = ViewBindings.findChildViewById(view, 2131302482);
               if (secondText != null) {
                  id = 2131302483;
                  ImageView thirdImage = ViewBindings.findChildViewById(view, 2131302483);
                  if (thirdImage != null) {
                     id = 2131302485;
                     TextView fourthText = ViewBindings.findChildViewById(view, 2131302485);
                     if (fourthText != null) {
                        id = 2131302486;
                        ImageView firstImage = ViewBindings.findChildViewById(view, 2131302486);
                        if (firstImage != null) {
                           id = 2131302604;
                           TextView sixthText = ViewBindings.findChildViewById(view, 2131302604);
                           if (sixthText != null) {
                              id = 2131302605;
                              TextView thirdText = ViewBindings.findChildViewById(view, 2131302605);
                              if (thirdText != null) {
                                 id = 2131302706;
                                 TextView fifthText = ViewBindings.findChildViewById(view, 2131302706);
                                 if (fifthText != null) {
                                    // This is reached only after all ten chained views exist. From
                                    // here a missing view throws directly with its own resource
                                    // name.
                                    TextView counterView = ViewBindings.findChildViewById(view, R.id.counter_view);
                                    if (counterView == null) {
                                      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.counter_view)));
                                    }
                                    View doneButton = ViewBindings.findChildViewById(view, R.id.done_button);
                                    if (doneButton == null) {
                                      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.done_button)));
                                    }
                                    return new FragmentLiveBroadcastNotificationSettingBinding(
                                       (ConstraintLayout)view, inputField, secondImage, firstText, secondText, thirdImage, fourthText, firstImage,
                                       sixthText, thirdText, fifthText
                                    , counterView, doneButton);
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Only failures in the chain reach here, and they report the id recorded at the failing
      // step.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @NonNull
   public static FragmentLiveBroadcastNotificationSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false makes inflate return the layout root itself, so bind receives it and not the
      // parent.
      View view = inflater.inflate(2131493528, parent, false);
      // When attachToParent is true, parent must be non-null for addView.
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
