/*
 * Binds the gacha setting layout. bind finds seven children through a nested chain that records
 * the current id, then two more that each throw at once if absent. It passes all nine, plus the
 * root cast to ConstraintLayout, to the private constructor. inflate creates the tree unattached,
 * optionally adds it to parent, and binds it, and getRoot returns that root.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLiveBroadcastGachaSettingBinding implements ViewBinding {
   /**
    * bind finds seven views in the order firstImage, secondImage, thirdImage, firstText,
    * secondText, thirdText, fourthImage. That order decides which name a failure reports when
    * several are missing.
    */
   @NonNull
   public final ImageView firstImage;
   @NonNull
   public final ImageView fourthImage;
   @NonNull
   public final ImageView secondImage;
   @NonNull
   public final ImageView thirdImage;
   @NonNull
   public final TextView firstText;
   @NonNull
   public final TextView secondText;
   @NonNull
   public final TextView thirdText;

   /**
    * switchImage and infoImage are checked after the chain, each with its own immediate throw.
    */
   @NonNull
   public final ImageView switchImage;

   @NonNull
   public final ImageView infoImage;
   @NonNull
   private final ConstraintLayout rootLayout;

   /**
    * The first seven parameters follow bind's lookup order, and the two views checked separately
    * come last. The call in bind must keep this exact order, since swapping two ImageView
    * arguments would still compile.
    */
   private FragmentLiveBroadcastGachaSettingBinding(
      @NonNull ConstraintLayout rootLayout,
      @NonNull ImageView firstImage,
      @NonNull ImageView secondImage,
      @NonNull ImageView thirdImage,
      @NonNull TextView firstText,
      @NonNull TextView secondText,
      @NonNull TextView thirdText,
      @NonNull ImageView fourthImage
   , @NonNull ImageView switchImage, @NonNull ImageView infoImage) {
      this.rootLayout = rootLayout;
      this.firstImage = firstImage;
      this.secondImage = secondImage;
      this.thirdImage = thirdImage;
      this.firstText = firstText;
      this.secondText = secondText;
      this.thirdText = thirdText;
      this.fourthImage = fourthImage;
     this.switchImage = switchImage;
     this.infoImage = infoImage;
   }

   @NonNull
   public static FragmentLiveBroadcastGachaSettingBinding bind(@NonNull View view) {
      // id is updated before each lookup, so a failed check falls through to the throw below with
      // the id of the first missing view. For example, it holds 2131299035 when firstImage exists
      // but secondImage does not.
      int id = 2131299028;
      ImageView firstImage = ViewBindings.findChildViewById(view, 2131299028);
      if (firstImage != null) {
         id = 2131299035;
         ImageView secondImage = ViewBindings.findChildViewById(view, 2131299035);
         if (secondImage != null) {
            id = 2131299099;
            ImageView thirdImage = ViewBindings.findChildViewById(view, 2131299099);
            if (thirdImage != null) {
               id = 2131302412;
               TextView firstText = ViewBindings.findChildViewById(view, 2131302412);
               if (firstText != null) {
                  id = 2131302706;
                  TextView secondText = ViewBindings.findChildViewById(view, 2131302706);
                  if (secondText != null) {
                     id = 2131302730;
                     TextView thirdText = ViewBindings.findChildViewById(view, 2131302730);
                     if (thirdText != null) {
                        id = 2131302731;
                        ImageView fourthImage = ViewBindings.findChildViewById(view, 2131302731);
                        if (fourthImage != null) {
                           // This is reached only when all seven chained views exist. From here a
                           // missing view throws directly rather than through id.
                           ImageView switchImage = ViewBindings.findChildViewById(view, R.id.switch_image);
                           if (switchImage == null) {
                             throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.switch_image)));
                           }
                           ImageView infoImage = ViewBindings.findChildViewById(view, R.id.info_image);
                           if (infoImage == null) {
                             throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.info_image)));
                           }
                           return new FragmentLiveBroadcastGachaSettingBinding(
                              (ConstraintLayout)view, firstImage, secondImage, thirdImage, firstText, secondText, thirdText, fourthImage
                           , switchImage, infoImage);
                        }
                     }
                  }
               }
            }
         }
      }

      // Only failures in the chain reach this point, because the two later checks throw on their
      // own.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @NonNull
   public static FragmentLiveBroadcastGachaSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false keeps the new root as the return value, so bind gets the layout root.
      // parent, when given, only supplies layout parameters until addView.
      View view = inflater.inflate(2131493526, parent, false);
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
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
