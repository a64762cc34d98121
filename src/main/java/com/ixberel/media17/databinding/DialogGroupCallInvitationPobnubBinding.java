/*
 * Binds a card-style dialog layout whose ConstraintLayout root holds a CardView, a nested
 * ConstraintLayout, two text views, three image views and two plain views, and exposes each as a
 * final field. inflate hands the new tree to bind, which checks each child in order and stops at
 * the first one that is absent, reporting its resource name. One field, innerLayout, is not looked
 * up at all: bind fills it with the root itself, so rootView and innerLayout refer to the same
 * object.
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

public final class DialogGroupCallInvitationPobnubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final View overlayView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView messageText;

  /**
   * Holds the same object as rootView, because bind passes the cast root for both constructor
   * arguments.
   */
  @NonNull
  public final ConstraintLayout innerLayout;

  @NonNull
  public final CardView cardView;

  private DialogGroupCallInvitationPobnubBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundView, @NonNull ImageView avatarImage,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView nameText,
      @NonNull ImageView iconImage, @NonNull View overlayView, @NonNull ImageView closeImage,
      @NonNull TextView messageText, @NonNull ConstraintLayout innerLayout,
      @NonNull CardView cardView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.avatarImage = avatarImage;
    this.contentLayout = contentLayout;
    this.nameText = nameText;
    this.iconImage = iconImage;
    this.overlayView = overlayView;
    this.closeImage = closeImage;
    this.messageText = messageText;
    this.innerLayout = innerLayout;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupCallInvitationPobnubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached with addView rather than by the inflater, so the returned tree is the
    // same whether or not attachToParent is set; the parent still supplies layout params during
    // inflation.
    View root = inflater.inflate(2131493298, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupCallInvitationPobnubBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131298896;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = 2131298897;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131298898;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131298899;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131298900;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131298901;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = 2131298902;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = 2131298903;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Taken from the root itself rather than from a lookup, because findChildViewById searches
      // only the root's descendants and could not return the root. The cast throws
      // ClassCastException right here, before cardView is checked, if the root is not a
      // ConstraintLayout.
      ConstraintLayout innerLayout = (ConstraintLayout) rootView;

      id = 2131298905;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      return new DialogGroupCallInvitationPobnubBinding((ConstraintLayout) rootView, backgroundView,
          avatarImage, contentLayout, nameText, iconImage, overlayView, closeImage, messageText,
          innerLayout, cardView);
    }
    // Reached only through a break, so id holds the first looked-up id that was missing; the
    // innerLayout step can never land here because it neither sets id nor breaks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
