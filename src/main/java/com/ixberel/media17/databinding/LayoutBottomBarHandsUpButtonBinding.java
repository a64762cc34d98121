/*
 * Binds a layout whose root is a FrameLayout holding one required ImageButton, which bind finds by
 * resource ID. A missing ImageButton makes bind throw a NullPointerException naming the ID.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutBottomBarHandsUpButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton button;

  private LayoutBottomBarHandsUpButtonBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomBarHandsUpButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131298469;
      ImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The cast runs after the child lookup succeeds, so a root that is not a FrameLayout fails
      // here with a ClassCastException rather than the missing-view error.
      return new LayoutBottomBarHandsUpButtonBinding((FrameLayout) rootView, button);
    }
    String missingId1 = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
  }
}
