/*
 * Binds a reminder dialog layout whose LinearLayout root holds two text views and two image views,
 * and exposes each as a final field. inflate builds the tree and hands it to bind, which finds the
 * four children in order and throws with the resource name of the first one that is missing.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogIapReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView iconImage;

  private DialogIapReminderBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull TextView messageText, @NonNull ImageView closeImage, @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.messageText = messageText;
    this.closeImage = closeImage;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIapReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, but attaching is done by addView, and
    // only when attachToParent is true.
    View root = inflater.inflate(2131493307, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIapReminderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131297636;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131301646;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131301661;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = 2131301662;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // Once all four views are found, the root is cast to LinearLayout, not ConstraintLayout; a
      // root of any other type throws ClassCastException here.
      return new DialogIapReminderBinding((LinearLayout) rootView, titleText, messageText,
          closeImage, iconImage);
    }
    // If messageText and closeImage were both missing, only messageText's id would be reported,
    // because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
