/*
 * Binds the dialog_group_call_base_two_btn layout to typed fields: a title, a message, two
 * buttons, two guidelines and a divider inside a ConstraintLayout root. inflate inflates the
 * layout, attaches it to parent by hand if asked, then calls bind. bind looks up all seven
 * children in a fixed order. It returns the binding only when all are found, and otherwise throws
 * a NullPointerException with the first missing id's resource name.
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

import com.ixberel.media17.R;

public final class DialogGroupCallBaseTwoBtnBinding implements ViewBinding {
  @NonNull
  public final View dividerView;

  /**
   * Guidelines are invisible ConstraintLayout helpers, so this and rightGuideline place other
   * children rather than show content.
   */
  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final Button rightButton;

  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Only bind calls this; parameters follow lookup order, so a new view must be added here, in the
   * assignments and in the call in bind together.
   */
  private DialogGroupCallBaseTwoBtnBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView titleText, @NonNull Button leftButton, @NonNull TextView messageText,
      @NonNull Button rightButton, @NonNull Guideline leftGuideline,
      @NonNull Guideline rightGuideline, @NonNull View dividerView) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.leftButton = leftButton;
    this.messageText = messageText;
    this.rightButton = rightButton;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.dividerView = dividerView;
  }

  @NonNull
  public static DialogGroupCallBaseTwoBtnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.titleText);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.leftButton;
      Button leftButton = ViewBindings.findChildViewById(rootView, R.id.leftButton);
      if (leftButton == null) {
        break missingId;
      }
      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, R.id.messageText);
      if (messageText == null) {
        break missingId;
      }
      id = R.id.rightButton;
      Button rightButton = ViewBindings.findChildViewById(rootView, R.id.rightButton);
      if (rightButton == null) {
        break missingId;
      }
      id = R.id.leftGuideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, R.id.leftGuideline);
      if (leftGuideline == null) {
        break missingId;
      }
      id = R.id.rightGuideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, R.id.rightGuideline);
      if (rightGuideline == null) {
        break missingId;
      }
      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, R.id.dividerView);
      if (dividerView == null) {
        break missingId;
      }
      // The ConstraintLayout cast runs only after all seven children are found, so a root of
      // another type throws ClassCastException here.
      return new DialogGroupCallBaseTwoBtnBinding((ConstraintLayout) rootView, titleText, leftButton,
          messageText, rightButton, leftGuideline, rightGuideline, dividerView);
    }
    // getResourceName converts the numeric id to its package:type/name string; it throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogGroupCallBaseTwoBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the inflated root rather than parent,
    // which bind needs; parent, if given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.dialog_group_call_base_two_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws only after the root is already in
    // parent.
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
