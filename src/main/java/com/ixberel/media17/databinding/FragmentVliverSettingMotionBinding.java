/*
 * Holds typed references to the views of the fragment_vliver_setting_motion layout: a header
 * LinearLayout, a RecyclerView, a title text, a pin image and a name text. inflate creates the
 * tree and delegates to bind. bind checks each required child in turn and builds the binding only
 * when all five are present, with the root cast to FrameLayout. getRoot returns that root.
 */
package com.ixberel.media17.databinding;

import android.widget.ImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentVliverSettingMotionBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootLayout;

   @NonNull
   public final LinearLayout headerLayout;

   @NonNull
   public final RecyclerView motionList;

   @NonNull
   public final TextView titleText;

   @NonNull
   public final ImageView imageButtonMotionPin;

   @NonNull
   public final TextView textViewMotionName;

   /**
    * Private, and reached only through bind, which passes only views it has found, so every field
    * is non-null.
    */
   private FragmentVliverSettingMotionBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull RecyclerView motionList,
      @NonNull TextView titleText, @NonNull ImageView imageButtonMotionPin, @NonNull TextView textViewMotionName) {
      this.rootLayout = rootView;
      this.headerLayout = headerLayout;
      this.motionList = motionList;
      this.titleText = titleText;
     this.imageButtonMotionPin = imageButtonMotionPin;
     this.textViewMotionName = textViewMotionName;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
      return rootLayout;
   }

   @NonNull
   public static FragmentVliverSettingMotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is given only for layout params. The view is attached afterward, and only when
      // attachToParent is true, which then requires a non-null parent.
      View root = inflater.inflate(R.layout.fragment_vliver_setting_motion, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static FragmentVliverSettingMotionBinding bind(@NonNull View rootView) {
      // The first missing view breaks out with its id for the error message.
      int id;
      // A break from this block leaves id holding the id of the view that was not found, because
      // each id is stored before its lookup.
      missingId: {
        id = R.id.headerLayout;
        LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
        if (headerLayout == null) {
          break missingId;
        }

        // The list is found by a numeric id literal instead of an R.id constant. A miss still
        // produces a named message through getResourceName.
        id = 2131300855;
        RecyclerView motionList = ViewBindings.findChildViewById(rootView, id);
        if (motionList == null) {
          break missingId;
        }

        id = R.id.titleText;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
          break missingId;
        }

        // These last two lookups throw directly with their own R.id constant instead of breaking
        // out. id keeps the title's value but is not read on this path.
        ImageView imageButtonMotionPin = ViewBindings.findChildViewById(rootView, R.id.image_button_motion_pin);
        if (imageButtonMotionPin == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image_button_motion_pin)));
        }
        TextView textViewMotionName = ViewBindings.findChildViewById(rootView, R.id.text_view_motion_name);
        if (textViewMotionName == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.text_view_motion_name)));
        }
        // Reached only after all five children were found. A root that is not a FrameLayout throws
        // ClassCastException at this cast.
        return new FragmentVliverSettingMotionBinding((FrameLayout) rootView, headerLayout,
            motionList, titleText, imageButtonMotionPin, textViewMotionName);
      }
      // Runs only after a break. The message names the first missing view found in lookup order.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
