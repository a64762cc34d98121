/*
 * Binds a dialog layout whose ConstraintLayout root holds two buttons, two guidelines, two text
 * views and a divider view, and exposes each as a final field. inflate builds the tree and hands
 * it to bind, which finds the seven children in a fixed order. It builds the binding only when
 * every child is present and otherwise throws with the resource name of the first missing id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogGroupCallYourTurnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final View divider;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView titleText;

  private DialogGroupCallYourTurnBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView messageText, @NonNull Guideline startGuideline,
      @NonNull Guideline endGuideline, @NonNull Button confirmButton, @NonNull View divider,
      @NonNull Button cancelButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.confirmButton = confirmButton;
    this.divider = divider;
    this.cancelButton = cancelButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupCallYourTurnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout params only; attaching is left to
    // addView, so bind receives the same tree whether or not attachToParent is set.
    View root = inflater.inflate(2131493301, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupCallYourTurnBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131296418;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131298444;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = 2131298450;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = 2131299173;
      // The declared type of the local decides the cast from the generic lookup, so a view of
      // another class under this id throws ClassCastException instead of being reported as
      // missing.
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131299657;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131300945;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131303303;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root is cast here, and a root that is
      // not a ConstraintLayout throws ClassCastException.
      return new DialogGroupCallYourTurnBinding((ConstraintLayout) rootView, messageText,
          startGuideline, endGuideline, confirmButton, divider, cancelButton, titleText);
    }
    // id is the first checked id that had no match; with both guidelines absent, only
    // startGuideline's id is named, because the lookup order puts it first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
