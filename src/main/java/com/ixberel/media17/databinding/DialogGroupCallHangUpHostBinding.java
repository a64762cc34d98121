/*
 * Binds a dialog layout whose ConstraintLayout root holds two image views, two text views, a
 * FrameLayout and two plain views, and exposes each as a final field. inflate builds the tree and
 * hands it to bind, which checks seven children in order and builds the instance only when all of
 * them are found. The first five lookups store their id and break to one shared throw at the end.
 * The last two throw on their own, naming their R.id constants directly.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class DialogGroupCallHangUpHostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final View cancelBtn;

  private DialogGroupCallHangUpHostBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconImage, @NonNull TextView nameText,
      @NonNull FrameLayout containerLayout, @NonNull TextView titleText, @NonNull View divider, @NonNull ImageView backIcon, @NonNull View cancelBtn) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.nameText = nameText;
    this.containerLayout = containerLayout;
    this.titleText = titleText;
    this.divider = divider;
    this.backIcon = backIcon;
    this.cancelBtn = cancelBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupCallHangUpHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and calling addView afterwards means the parent only
    // supplies layout params during inflation; attaching is done here, and only when
    // attachToParent is true.
    View root = inflater.inflate(2131493297, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupCallHangUpHostBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131296595;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131296974;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131300351;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      // This id comes from the generated R class rather than a numeric literal, but it is stored
      // in id like the others, so a miss is reported through the shared throw.
      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131303081;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // This lookup and the next do not update id, so a miss in either throws right here with that
      // view's own resource name and never reaches the shared throw at the end.
      ImageView backIcon = ViewBindings.findChildViewById(rootView, R.id.back_icon);
      if (backIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.back_icon)));
      }
      View cancelBtn = ViewBindings.findChildViewById(rootView, R.id.cancel_btn);
      if (cancelBtn == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cancel_btn)));
      }
      // The root is cast only after all seven views are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new DialogGroupCallHangUpHostBinding((ConstraintLayout) rootView, iconImage, nameText,
          containerLayout, titleText, divider, backIcon, cancelBtn);
    }
    // Only the first five lookups can break to this point, so id is always one of their ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
