/*
 * Binds the views of the fragment_vrm_character_setting layout: a confirm button, a character
 * LinearLayout, a preview FrameLayout and a character RecyclerView under a FrameLayout root.
 * inflate creates the tree and passes its root to bind. bind looks up the four children in order,
 * stops at the first missing one with an exception naming its id, and otherwise builds the
 * binding.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentVrmCharacterSettingBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootLayout;

   @NonNull
   public final Button confirmButton;

   @NonNull
   public final LinearLayout characterLayout;

   @NonNull
   public final FrameLayout previewFrame;

   @NonNull
   public final RecyclerView characterList;

   /**
    * Private, so every instance comes from bind with all four views found and non-null.
    */
   private FragmentVrmCharacterSettingBinding(@NonNull FrameLayout rootView,
      @NonNull Button confirmButton, @NonNull LinearLayout characterLayout,
      @NonNull FrameLayout previewFrame, @NonNull RecyclerView characterList) {
      this.rootLayout = rootView;
      this.confirmButton = confirmButton;
      this.characterLayout = characterLayout;
      this.previewFrame = previewFrame;
      this.characterList = characterList;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
      return rootLayout;
   }

   @NonNull
   public static FragmentVrmCharacterSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating against the parent without attaching gives the root layout params that suit that
      // parent. Attachment follows only on request and then needs a non-null parent.
      View root = inflater.inflate(R.layout.fragment_vrm_character_setting, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static FragmentVrmCharacterSettingBinding bind(@NonNull View rootView) {
      // The first missing view breaks out with its id for the error message.
      int id;
      // Each id is stored before its lookup, so a break leaves the id of the missing view for the
      // message after the block.
      missingId: {
        id = R.id.confirmButton;
        Button confirmButton = ViewBindings.findChildViewById(rootView, id);
        if (confirmButton == null) {
          break missingId;
        }

        id = R.id.characterLayout;
        LinearLayout characterLayout = ViewBindings.findChildViewById(rootView, id);
        if (characterLayout == null) {
          break missingId;
        }

        id = R.id.previewFrame;
        FrameLayout previewFrame = ViewBindings.findChildViewById(rootView, id);
        if (previewFrame == null) {
          break missingId;
        }

        id = R.id.characterList;
        RecyclerView characterList = ViewBindings.findChildViewById(rootView, id);
        if (characterList == null) {
          break missingId;
        }

        // Reached only when every child is present. The root is cast to FrameLayout, and a root of
        // another type throws ClassCastException here.
        return new FragmentVrmCharacterSettingBinding((FrameLayout) rootView, confirmButton,
            characterLayout, previewFrame, characterList);
      }
      // getResourceName gives the resource name of the missing id, so the exception message names
      // the view rather than only its number.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
