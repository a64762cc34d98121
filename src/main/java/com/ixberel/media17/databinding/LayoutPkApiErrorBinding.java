/*
 * Binds an already-inflated LinearLayout error layout to typed fields for its title TextView and
 * retry Button. There is no inflate here, so callers inflate the layout themselves and pass the
 * root to bind. bind checks both children in order and throws on the first one that is missing.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPkApiErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final TextView titleText;

  private LayoutPkApiErrorBinding(@NonNull LinearLayout rootView, @NonNull Button retryButton,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPkApiErrorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is updated before each lookup, so after a break it holds the failed view's value. For
    // example, if the title is present but the button is absent, id stays at the button's value
    // and the error names that resource.
    missingId: {
      id = 2131300012;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131300978;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      return new LayoutPkApiErrorBinding((LinearLayout) rootView, retryButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
