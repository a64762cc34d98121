/*
 * Binds a RelativeLayout root to eight child views found by id: a Button, an ImageView, five
 * TextViews and a nested RelativeLayout. inflate builds the tree from a layout resource, adds it
 * to the parent only when asked, and passes the root to bind. bind looks the children up in a
 * fixed order and throws a NullPointerException naming the first absent id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutGroupCallReminderDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView detailText;

  /**
   * A nested RelativeLayout found by id. It is a different object from the private root, though
   * both have the same class.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView rightText;

  /**
   * Private and called only from bind. It stores each view unchecked, relying on bind's lookups
   * having found all eight.
   */
  private LayoutGroupCallReminderDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button confirmButton, @NonNull ImageView iconImage, @NonNull TextView titleText,
      @NonNull TextView messageText, @NonNull TextView detailText,
      @NonNull RelativeLayout contentLayout, @NonNull TextView leftText,
      @NonNull TextView rightText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.messageText = messageText;
    this.detailText = detailText;
    this.contentLayout = contentLayout;
    this.leftText = leftText;
    this.rightText = rightText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupCallReminderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so layout parameters come from parent, while attaching stays
    // under the explicit addView below.
    View root = inflater.inflate(2131494072, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupCallReminderDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The button is checked first, so a root without it fails on 2131296929 before any text view
    // is searched. If only the last view is missing, id is 2131301969 and all seven earlier views
    // have already been found.
    missingId: {
      id = 2131296929;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131298766;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131301964;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131301965;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131301966;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131301967;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131301968;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = 2131301969;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed, so a root that is not a
      // RelativeLayout throws ClassCastException here.
      return new LayoutGroupCallReminderDialogBinding((RelativeLayout) rootView, confirmButton,
          iconImage, titleText, messageText, detailText, contentLayout, leftText, rightText);
    }
    // Reached only through a break. The resource name of the failed id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
