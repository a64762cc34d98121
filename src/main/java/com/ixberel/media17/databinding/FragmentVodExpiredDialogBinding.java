/*
 * Binds the views of the fragment_vod_expired_dialog layout. Its root is a CardView holding a
 * close icon, an expired icon, a content ConstraintLayout and a message text. inflate builds the
 * tree and delegates to bind. bind finds the four children in order and throws for the first one
 * that is missing; otherwise it constructs the binding with the root cast to CardView.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentVodExpiredDialogBinding implements ViewBinding {
   @NonNull
   private final CardView cardRoot;

   @NonNull
   public final ImageView closeIcon;

   @NonNull
   public final ImageView expiredIcon;

   @NonNull
   public final ConstraintLayout contentLayout;

   @NonNull
   public final TextView messageText;

   /**
    * Private and called only from bind, once all four children have been found, so the fields are
    * never null.
    */
   private FragmentVodExpiredDialogBinding(@NonNull CardView cardRoot, @NonNull ImageView closeIcon,
       @NonNull ImageView expiredIcon, @NonNull ConstraintLayout contentLayout,
       @NonNull TextView messageText) {
      this.cardRoot = cardRoot;
      this.closeIcon = closeIcon;
      this.expiredIcon = expiredIcon;
      this.contentLayout = contentLayout;
      this.messageText = messageText;
   }

   @Override
   @NonNull
   public CardView getRoot() {
      return cardRoot;
   }

   @NonNull
   public static FragmentVodExpiredDialogBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.fragment_vod_expired_dialog, parent, false);
      // With attachToParent true, parent must be non-null, since addView is called on it. The
      // inflate call itself never attaches the view.
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static FragmentVodExpiredDialogBinding bind(@NonNull View rootView) {
      // The first missing view breaks out with its id for the error message.
      int id;
      // Lookups run in the order of the constructor arguments. The error names the id of the first
      // absent view, because id is set before each search.
      missingId: {
        // The close icon uses a numeric id literal rather than an R.id constant. Its name in any
        // error message still comes from the resources.
        id = 2131299046;
        ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
        if (closeIcon == null) {
          break missingId;
        }

        id = R.id.expiredIcon;
        ImageView expiredIcon = ViewBindings.findChildViewById(rootView, id);
        if (expiredIcon == null) {
          break missingId;
        }

        id = R.id.contentLayout;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) {
          break missingId;
        }

        id = R.id.messageText;
        TextView messageText = ViewBindings.findChildViewById(rootView, id);
        if (messageText == null) {
          break missingId;
        }

        // A root that is not a CardView throws ClassCastException at this cast, after the lookups
        // have passed.
        return new FragmentVodExpiredDialogBinding((CardView) rootView, closeIcon, expiredIcon,
            contentLayout, messageText);
      }
      // An id unknown to the resources makes getResourceName throw Resources.NotFoundException
      // rather than reach this NullPointerException.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
