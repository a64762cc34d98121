/*
 * Builds the holder for one group-call member row. inflate creates the row from its layout without
 * attaching it, then hands it to bind. bind looks up four required children by id. If one is
 * absent, bind throws a NullPointerException naming the first such view; otherwise it passes the
 * views to the private constructor. The constructor also runs two plain findViewById lookups on
 * the root for image views that bind does not check. The root and the public layout field are the
 * same object, because bind casts the root for both.
 */
package com.ixberel.media17.databinding;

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

import com.ixberel.media17.R;
import com.ixberel.media17.view.CircleImageView;

public final class AdapterGroupCallMemberBinding implements ViewBinding {
   @NonNull
   public final android.widget.ImageView groupCallMemberSelectedIcon;

   @NonNull
   public final android.widget.ImageView groupCallMemberImage;

   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final ConstraintLayout layout;

   @NonNull
   public final View overlay;

   @NonNull
   public final CircleImageView avatar;

   @NonNull
   public final TextView nameText;

   @NonNull
   public final ImageView statusIcon;

   private AdapterGroupCallMemberBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout, @NonNull View overlay, @NonNull CircleImageView avatar, @NonNull TextView nameText, @NonNull ImageView statusIcon) {
      this.rootView = rootView;
      this.layout = layout;
      this.overlay = overlay;
      this.avatar = avatar;
      this.nameText = nameText;
      this.statusIcon = statusIcon;
      // Unlike the views passed in, these two come from a direct findViewById on the root with no
      // presence check, so each field holds whatever that lookup returns.
      this.groupCallMemberImage = this.rootView.findViewById(com.ixberel.media17.R.id.group_call_member_image);
      this.groupCallMemberSelectedIcon = this.rootView.findViewById(com.ixberel.media17.R.id.group_call_member_selected_icon);
   }

   @NonNull
   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static AdapterGroupCallMemberBinding inflate(@NonNull LayoutInflater inflater) {
      // Delegates with a null parent and no attaching, so the inflated row gets no layout params
      // from a parent.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static AdapterGroupCallMemberBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToParent is passed to inflate as false so that inflate returns the row itself rather
      // than the parent; attaching is done by addView below, and bind always receives the row.
      View root = inflater.inflate(R.layout.adapter_group_call_member, parent, false);
      // parent is dereferenced on this path, so it must be non-null whenever attachToParent is
      // true.
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static AdapterGroupCallMemberBinding bind(@NonNull View rootView) {
      // Leaving the block means the view whose id is in "id" was not found.
      int id;
      missingId: {
        // The root itself serves as the layout; a root that is not a ConstraintLayout fails here
        // with ClassCastException before any child lookup.
        ConstraintLayout layout = (ConstraintLayout) rootView;

        // Each step stores its id before searching, so a break leaves id naming the absent view;
        // for example, a missing avatar leaves id as R.id.avatar and the message names that
        // resource.
        id = R.id.overlay;
        View overlay = ViewBindings.findChildViewById(rootView, id);
        if (overlay == null) {
          break missingId;
        }

        id = R.id.avatar;
        CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
        if (avatar == null) {
          break missingId;
        }

        id = R.id.nameText;
        TextView nameText = ViewBindings.findChildViewById(rootView, id);
        if (nameText == null) {
          break missingId;
        }

        id = R.id.statusIcon;
        ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
        if (statusIcon == null) {
          break missingId;
        }

        return new AdapterGroupCallMemberBinding((ConstraintLayout) rootView, layout, overlay,
            avatar, nameText, statusIcon);
      }
      // Turns the recorded numeric id into its resource name so the exception message identifies
      // the view.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
