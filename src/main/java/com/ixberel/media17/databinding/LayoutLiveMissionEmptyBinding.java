/*
 * Binds a ConstraintLayout root to its single required child, an empty-state image. The static
 * bind method finds the image by ID beneath the root and wraps both in the binding, or throws an
 * exception naming the ID if the image is absent.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutLiveMissionEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emptyImage;

  private LayoutLiveMissionEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView emptyImage) {
    this.rootView = rootView;
    this.emptyImage = emptyImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The cast to ConstraintLayout happens only after the image was found, so a root of the wrong
   * type fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static LayoutLiveMissionEmptyBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    missingId: {
      id = 2131300009;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      return new LayoutLiveMissionEmptyBinding((ConstraintLayout) rootView, emptyImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
