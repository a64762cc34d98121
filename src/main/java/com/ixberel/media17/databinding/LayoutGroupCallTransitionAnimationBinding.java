/*
 * Wraps a FrameLayout root and the ProgressBar that bind finds inside it by id.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutGroupCallTransitionAnimationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  private LayoutGroupCallTransitionAnimationBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupCallTransitionAnimationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The block has one exit for failure: if the single lookup finds nothing, the break leaves id
    // at 2131297122 for the shared throw below.
    missingId: {
      id = 2131297122;
      // The view at this id must be a ProgressBar or a subclass of it. Otherwise the assignment
      // throws ClassCastException rather than the missing-view message.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast only after the progress bar is found, so a wrong root type is reported
      // after the lookup check.
      return new LayoutGroupCallTransitionAnimationBinding((FrameLayout) rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
