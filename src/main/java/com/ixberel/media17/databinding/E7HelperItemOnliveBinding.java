/*
 * Binds a list item layout rooted in a ConstraintLayout holding two TextViews, two ImageViews and
 * a FrameLayout. inflate builds the tree from a layout resource and passes its root to bind. bind
 * finds the five children in turn and uses the root itself as the container field. Any missing
 * child ends bind with an exception naming it.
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

public final class E7HelperItemOnliveBinding implements ViewBinding {
  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Parameters follow the lookup order in bind, and container and rootView are the same object.
   */
  private E7HelperItemOnliveBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull ImageView iconView, @NonNull FrameLayout frame,
      @NonNull ConstraintLayout container, @NonNull ImageView badgeIcon,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconView = iconView;
    this.frame = frame;
    this.container = container;
    this.badgeIcon = badgeIcon;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static E7HelperItemOnliveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching. addView follows only on request, and then
    // requires a non-null parent.
    View root = inflater.inflate(2131493405, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static E7HelperItemOnliveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each search, so a break leaves the id of the first missing child; if
      // frame is absent, id holds 2131298777 at the exit.
      id = R.id.content;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131298696;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131298777;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // The container is the root itself, not a looked-up child. This cast sits after three
      // lookups, so if titleText, iconView or frame is missing, the missing-view exception is
      // thrown before any ClassCastException for a wrong root type.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = 2131300264;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = 2131300293;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root is cast again for the rootView
      // argument.
      return new E7HelperItemOnliveBinding((ConstraintLayout) rootView, titleText, iconView, frame,
          container, badgeIcon, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
