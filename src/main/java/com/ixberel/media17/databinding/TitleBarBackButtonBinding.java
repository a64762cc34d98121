/*
 * Binds a title bar with a FrameLayout root that holds a back ImageButton and a title TextView.
 * There is no inflate method, so callers pass a view that is already inflated to bind. bind checks
 * both children and throws with the missing view's resource name. The root itself is also exposed
 * as container.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleBarBackButtonBinding implements ViewBinding {
  /**
   * btnBack refers to the same ImageButton as backButton, so code using either name reaches one
   * view.
   */
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * container is not a separate child; bind passes the root view itself.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView titleText;

  private TitleBarBackButtonBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton backButton, @NonNull FrameLayout container,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.titleText = titleText;
    // This copies the reference already stored in backButton, so both fields point to the same
    // object.
    this.btnBack = this.backButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarBackButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131296804;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The root is cast once and used as both rootView and container; a root that is not a
      // FrameLayout throws ClassCastException here.
      FrameLayout container = (FrameLayout) rootView;

      id = 2131302345;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // container appears twice because it fills both the root slot and the container slot.
      return new TitleBarBackButtonBinding(container, backButton, container,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
