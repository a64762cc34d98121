/*
 * Binds a small dialog layout rooted in a FrameLayout, holding two buttons, an image and a message
 * text. inflate builds the tree and passes its root to bind. bind finds each child by id in order
 * and stops at the first one missing, throwing a NullPointerException that names it. Otherwise it
 * builds an immutable instance.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentVilverVrmModelUsageConditionsDialogBinding implements ViewBinding {
  /**
   * The root is a FrameLayout, so getRoot returns that type and bind casts rootView to it.
   */
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView illustrationImage;

  @NonNull
  public final TextView messageText;

  private FragmentVilverVrmModelUsageConditionsDialogBinding(@NonNull FrameLayout rootLayout,
      @NonNull Button confirmButton, @NonNull Button cancelButton,
      @NonNull ImageView illustrationImage, @NonNull TextView messageText) {
    this.rootLayout = rootLayout;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.illustrationImage = illustrationImage;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentVilverVrmModelUsageConditionsDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters; it is attached to only when
    // attachToParent is true, and it must then be non-null.
    View root = inflater.inflate(2131493671, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVilverVrmModelUsageConditionsDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Buttons are checked first, so if several views are missing, the confirm button's id is the
      // one reported.
      id = 2131296829;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131296837;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131298709;
      ImageView illustrationImage = ViewBindings.findChildViewById(rootView, id);
      if (illustrationImage == null) {
        break missingId;
      }

      id = 2131302728;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Construction happens only after all four lookups succeed; a root that is not a FrameLayout
      // fails here with ClassCastException.
      return new FragmentVilverVrmModelUsageConditionsDialogBinding((FrameLayout) rootView,
          confirmButton, cancelButton, illustrationImage, messageText);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
