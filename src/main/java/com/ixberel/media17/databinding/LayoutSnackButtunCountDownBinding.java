/*
 * Binds a count-down snack button layout whose FrameLayout root carries a progress bar, a label,
 * three image views and two divider views. Only bind is provided: it takes an already inflated
 * root and looks up seven children in a fixed order. It then returns a binding, or throws a
 * NullPointerException naming the first child it could not find.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutSnackButtunCountDownBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final View topDivider;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final View bottomDivider;

  private LayoutSnackButtunCountDownBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView label, @NonNull ImageView icon,
      @NonNull FrameLayout container, @NonNull View topDivider, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.label = label;
    this.icon = icon;
    this.container = container;
    this.topDivider = topDivider;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.bottomDivider = bottomDivider;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSnackButtunCountDownBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The lookup order decides which view is reported: with progressBar present and label
      // absent, the block exits holding label's id, and icon and the later views are not searched.
      id = 2131297482;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131297487;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = 2131300682;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // container is the root itself cast to FrameLayout, not a looked-up child, so it needs no id
      // and never takes the missing-view path. A root of another type fails here with a
      // ClassCastException before the divider lookups run.
      FrameLayout container = (FrameLayout) rootView;

      id = 2131301425;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = 2131301426;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = 2131301427;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = 2131301433;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as container, so getRoot() and
      // container refer to the same FrameLayout object.
      return new LayoutSnackButtunCountDownBinding((FrameLayout) rootView, progressBar, label, icon,
          container, topDivider, leftIcon, rightIcon, bottomDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
