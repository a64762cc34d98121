/*
 * Binds ten children of a LinearLayout root into typed fields, with no nested bindings. inflate
 * builds the layout detached, attaches it to parent only when asked, and passes the root to bind.
 * bind checks each child in a fixed order and stops at the first missing one; when all are present
 * it passes all ten to the private constructor, which just stores them.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class FragmentDialogViewBinding implements androidx.viewbinding.ViewBinding {

  /**
   * The view given to bind, cast to LinearLayout; a root of another class makes bind throw
   * ClassCastException on its final step.
   */
  @androidx.annotation.NonNull
  private final LinearLayout rootLayout;

  @androidx.annotation.NonNull
  public final Button actionButton;

  @androidx.annotation.NonNull
  public final FrameLayout containerLayout;

  @androidx.annotation.NonNull
  public final TextView titleText;

  @androidx.annotation.NonNull
  public final LinearLayout footerLayout;

  @androidx.annotation.NonNull
  public final Button cancelButton;

  @androidx.annotation.NonNull
  public final ImageView iconImage;

  @androidx.annotation.NonNull
  public final TextView messageText;

  @androidx.annotation.NonNull
  public final LinearLayout contentLayout;

  @androidx.annotation.NonNull
  public final Button confirmButton;

  @androidx.annotation.NonNull
  public final Button okButton;

  /**
   * Four parameters are Button, and two each are TextView and LinearLayout, so the call in bind
   * must keep positions exact; a swap compiles silently.
   */
  private FragmentDialogViewBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull Button actionButton, @androidx.annotation.NonNull ImageView iconImage,
      @androidx.annotation.NonNull TextView titleText, @androidx.annotation.NonNull LinearLayout footerLayout,
      @androidx.annotation.NonNull Button cancelButton, @androidx.annotation.NonNull Button confirmButton,
      @androidx.annotation.NonNull TextView messageText, @androidx.annotation.NonNull Button okButton,
      @androidx.annotation.NonNull LinearLayout contentLayout,
      @androidx.annotation.NonNull FrameLayout containerLayout) {
    // Only stores references; nothing here looks up views, so the constructor cannot fail.
    this.rootLayout = rootView;
    this.actionButton = actionButton;
    this.containerLayout = containerLayout;
    this.titleText = titleText;
    this.footerLayout = footerLayout;
    this.cancelButton = cancelButton;
    this.iconImage = iconImage;
    this.messageText = messageText;
    this.contentLayout = contentLayout;
    this.confirmButton = confirmButton;
    this.okButton = okButton;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @androidx.annotation.NonNull
  public static FragmentDialogViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // parent is consulted only for layout parameters here; the view is not attached yet, so the
    // returned root is the layout's own top view.
    View root = inflater.inflate(2131493458, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentDialogViewBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Labeled block: a break leaves id at the lookup that failed. If the cancel button is absent,
    // the first four lookups succeed, id is 2131298143 at the break, and the exception carries
    // that id's resource name.
    missingId: {
      id = 2131298139;
      // Each cast trusts the layout: a view with this id but of another class throws
      // ClassCastException instead of the missing-view exception.
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131298140;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131298141;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131298142;
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131298143;
      Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131298144;
      Button confirmButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131298145;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131298146;
      Button okButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = 2131298147;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131298148;
      FrameLayout containerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed, so no constructor argument is null.
      return new FragmentDialogViewBinding((LinearLayout) rootView, actionButton, iconImage,
          titleText, footerLayout, cancelButton, confirmButton, messageText, okButton, contentLayout,
          containerLayout);
    }
    // getResourceName resolves the numeric id against the root's resources to build a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
