/*
 * Binds the views of the fragment_webview_game layout, whose root is a MotionLayout holding a
 * close icon, a dim view, a game ConstraintLayout with icon and title, an overlay view, a WebView
 * and a MaterialCardView. inflate creates the tree and calls bind. bind finds seven children in
 * order and reuses the root itself for the motionLayout field, then constructs the binding. Both
 * getRoot and motionLayout return the same object.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ixberel.media17.R;

public final class FragmentWebviewGameBinding implements ViewBinding {
   @NonNull
   private final MotionLayout rootLayout;

   @NonNull
   public final ImageView closeIcon;

   @NonNull
   public final View dimView;

   @NonNull
   public final ConstraintLayout gameLayout;

   @NonNull
   public final ImageView gameIcon;

   @NonNull
   public final TextView gameTitle;

   /**
    * This is the same object as the root. bind assigns the cast root view here rather than a child
    * found by id.
    */
   @NonNull
   public final MotionLayout motionLayout;

   @NonNull
   public final View overlayView;

   @NonNull
   public final WebView gameWebView;

   @NonNull
   public final MaterialCardView gameCard;

   /**
    * Private, and called only from bind after every lookup has succeeded, so no field is null.
    */
   private FragmentWebviewGameBinding(@NonNull MotionLayout rootView, @NonNull ImageView closeIcon,
       @NonNull View dimView, @NonNull ConstraintLayout gameLayout, @NonNull ImageView gameIcon,
       @NonNull TextView gameTitle, @NonNull MotionLayout motionLayout, @NonNull View overlayView,
       @NonNull WebView gameWebView, @NonNull MaterialCardView gameCard) {
      this.rootLayout = rootView;
      this.closeIcon = closeIcon;
      this.dimView = dimView;
      this.gameLayout = gameLayout;
      this.gameIcon = gameIcon;
      this.gameTitle = gameTitle;
      this.motionLayout = motionLayout;
      this.overlayView = overlayView;
      this.gameWebView = gameWebView;
      this.gameCard = gameCard;
   }

   @Override
   @NonNull
   public MotionLayout getRoot() {
      return rootLayout;
   }

   @NonNull
   public static FragmentWebviewGameBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent supplies layout params only. The view is added to it afterward when
      // attachToParent is true, which then requires a non-null parent.
      View root = inflater.inflate(R.layout.fragment_webview_game, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static FragmentWebviewGameBinding bind(@NonNull View rootView) {
      // The first missing view breaks out with its id for the error message.
      int id;
      // A break carries the id of the view that was missing, since id is set just before each
      // lookup.
      missingId: {
        // The close icon is found by a numeric id literal instead of an R.id constant.
        id = 2131297215;
        ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
        if (closeIcon == null) {
          break missingId;
        }

        id = R.id.dimView;
        View dimView = ViewBindings.findChildViewById(rootView, id);
        if (dimView == null) {
          break missingId;
        }

        id = R.id.gameLayout;
        ConstraintLayout gameLayout = ViewBindings.findChildViewById(rootView, id);
        if (gameLayout == null) {
          break missingId;
        }

        id = R.id.gameIcon;
        ImageView gameIcon = ViewBindings.findChildViewById(rootView, id);
        if (gameIcon == null) {
          break missingId;
        }

        id = R.id.gameTitle;
        TextView gameTitle = ViewBindings.findChildViewById(rootView, id);
        if (gameTitle == null) {
          break missingId;
        }

        // The root fills this field instead of a lookup, because findChildViewById searches only
        // the root's children and their descendants. The cast throws ClassCastException if the
        // root is not a MotionLayout. id is left unchanged, so a later break still names the child
        // that is missing.
        MotionLayout motionLayout = (MotionLayout) rootView;

        id = R.id.overlayView;
        View overlayView = ViewBindings.findChildViewById(rootView, id);
        if (overlayView == null) {
          break missingId;
        }

        id = R.id.gameWebView;
        WebView gameWebView = ViewBindings.findChildViewById(rootView, id);
        if (gameWebView == null) {
          break missingId;
        }

        id = R.id.gameCard;
        MaterialCardView gameCard = ViewBindings.findChildViewById(rootView, id);
        if (gameCard == null) {
          break missingId;
        }

        // Reached only once all seven children were found. The root is passed twice, as rootLayout
        // and as motionLayout.
        return new FragmentWebviewGameBinding((MotionLayout) rootView, closeIcon, dimView,
            gameLayout, gameIcon, gameTitle, motionLayout, overlayView, gameWebView, gameCard);
      }
      // The message uses the resource name of the first missing id. An id the resources do not
      // know makes getResourceName throw Resources.NotFoundException instead.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
