/*
 * Binds a layout with one required Button child, which bind finds by resource ID under the given
 * root. If the Button is absent, bind throws a NullPointerException naming the ID.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutBlackButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button button;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * both views are non-null.
   */
  private LayoutBlackButtonBinding(@NonNull View rootView, @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBlackButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131296802;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new LayoutBlackButtonBinding((View) rootView, button);
    }
    // Reached only when the Button lookup returns null; the message carries the resource name, not
    // the raw number.
    String missingId1 = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
  }
}
