/*
 * Builds the holder for a reward item row. inflate creates it from its layout, using the given
 * parent only for layout params, optionally attaches it, and passes it to bind. bind requires
 * seven children, each stored in a field whose name matches its id. It reports the first absent
 * one through a single NullPointerException built after the labelled block; otherwise the private
 * constructor stores the views in public final fields.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class AdapterLaborRewardItemBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final ImageView avatarImage;

   @NonNull
   public final ImageView badgeImage;

   @NonNull
   public final TextView titleText;

   @NonNull
   public final TextView subtitleText;

   @NonNull
   public final TextView valueText;

   @NonNull
   public final ProgressBar progressBar;

   @NonNull
   public final ImageView arrowImage;

   /**
    * Parameters line up with bind's final call; the three ImageViews and the three TextViews share
    * types, so reordering within either group would compile but bind views to the wrong fields.
    */
   private AdapterLaborRewardItemBinding(@NonNull ConstraintLayout rootView,
       @NonNull ImageView avatarImage, @NonNull ImageView badgeImage, @NonNull TextView titleText,
       @NonNull TextView subtitleText, @NonNull TextView valueText,
       @NonNull ProgressBar progressBar, @NonNull ImageView arrowImage) {
      this.rootView = rootView;
      this.avatarImage = avatarImage;
      this.badgeImage = badgeImage;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.valueText = valueText;
      this.progressBar = progressBar;
      this.arrowImage = arrowImage;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static AdapterLaborRewardItemBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // Only this three-argument inflate exists here, so callers always state parent and attach;
      // passing false lets inflate return the row itself for bind.
      View root = inflater.inflate(R.layout.adapter_labor_reward_item, parent, false);
      // parent is dereferenced when attachToParent is true, so that combination needs a non-null
      // parent.
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

   @NonNull
   public static AdapterLaborRewardItemBinding bind(@NonNull View rootView) {
      // Leaving the block means the view whose id is in "id" was not found.
      int id;
      missingId: {
        // Each step stores its id before searching; for example, if progressBar is missing, id is
        // R.id.progressBar at the break and the message names it.
        id = R.id.avatarImage;
        ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
        if (avatarImage == null) {
          break missingId;
        }

        id = R.id.badgeImage;
        ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
        if (badgeImage == null) {
          break missingId;
        }

        id = R.id.titleText;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
          break missingId;
        }

        id = R.id.subtitleText;
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
          break missingId;
        }

        id = R.id.valueText;
        TextView valueText = ViewBindings.findChildViewById(rootView, id);
        if (valueText == null) {
          break missingId;
        }

        id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
          break missingId;
        }

        id = R.id.arrowImage;
        ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
        if (arrowImage == null) {
          break missingId;
        }

        // The root cast happens only after all seven lookups succeed; a root that is not a
        // ConstraintLayout throws ClassCastException here.
        return new AdapterLaborRewardItemBinding((ConstraintLayout) rootView, avatarImage,
            badgeImage, titleText, subtitleText, valueText, progressBar, arrowImage);
      }
      // getResourceName turns the recorded id into its package:type/entry name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
