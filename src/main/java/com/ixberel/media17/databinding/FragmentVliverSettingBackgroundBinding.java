package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.view.SquareImageButtonView;

/**
 * Typed references to the views of fragment_vliver_setting_background. Only bind creates
 * instances, so every field is non-null once built.
 */
public final class FragmentVliverSettingBackgroundBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootLayout;

   @NonNull
   public final SquareImageButtonView firstButton;

   @NonNull
   public final SquareImageButtonView secondButton;

   @NonNull
   public final SquareImageButtonView thirdButton;

   @NonNull
   public final LinearLayout optionsLayout;

   @NonNull
   public final RecyclerView backgroundList;

   private FragmentVliverSettingBackgroundBinding(@NonNull LinearLayout rootView, @NonNull SquareImageButtonView firstButton,
      @NonNull SquareImageButtonView secondButton, @NonNull SquareImageButtonView thirdButton,
      @NonNull LinearLayout optionsLayout, @NonNull RecyclerView backgroundList) {
      this.rootLayout = rootView;
      this.firstButton = firstButton;
      this.secondButton = secondButton;
      this.thirdButton = thirdButton;
      this.optionsLayout = optionsLayout;
      this.backgroundList = backgroundList;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootLayout;
   }

   /**
    * Inflates without attaching, then adds the root to parent by hand; passing parent still lets
    * it supply layout params. When attachToParent is true, parent must be non-null.
    */
   @NonNull
   public static FragmentVliverSettingBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.fragment_vliver_setting_background, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   /**
    * Every listed view must be a descendant of rootView, and rootView must be a LinearLayout or
    * the cast throws ClassCastException.
    */
   @NonNull
   public static FragmentVliverSettingBackgroundBinding bind(@NonNull View rootView) {
      // The first missing view breaks out with its id for the error message.
      int id;
      missingId: {
        id = R.id.firstButton;
        SquareImageButtonView firstButton = ViewBindings.findChildViewById(rootView, id);
        if (firstButton == null) {
          break missingId;
        }

        id = R.id.secondButton;
        SquareImageButtonView secondButton = ViewBindings.findChildViewById(rootView, id);
        if (secondButton == null) {
          break missingId;
        }

        id = R.id.thirdButton;
        SquareImageButtonView thirdButton = ViewBindings.findChildViewById(rootView, id);
        if (thirdButton == null) {
          break missingId;
        }

        id = R.id.optionsLayout;
        LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
        if (optionsLayout == null) {
          break missingId;
        }

        // This lookup uses a literal id rather than an R.id constant; a missing view is still
        // reported by that id's resource name.
        id = 2131300855;
        RecyclerView backgroundList = ViewBindings.findChildViewById(rootView, id);
        if (backgroundList == null) {
          break missingId;
        }

        return new FragmentVliverSettingBackgroundBinding((LinearLayout) rootView, firstButton,
            secondButton, thirdButton, optionsLayout, backgroundList);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
