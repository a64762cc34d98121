/*
 * Binds a ConstraintLayout root to an icon ImageView and a label TextView found by id, and also
 * exposes the root itself as contentLayout.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutGameFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView labelText;

  private LayoutGameFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconImage, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView labelText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGameFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The icon is looked up first. If it is absent, the label is never searched and the message
    // names the icon's id.
    missingId: {
      id = 2131301758;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // contentLayout is the root cast to ConstraintLayout, not a child lookup, so it and getRoot
      // return the same object. The cast throws ClassCastException before the label lookup if the
      // root is another type.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131301769;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new LayoutGameFilterBinding((ConstraintLayout) rootView, iconImage, contentLayout,
          labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
