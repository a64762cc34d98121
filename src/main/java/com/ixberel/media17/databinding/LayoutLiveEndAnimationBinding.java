/*
 * Holds typed references to a LinearLayout root and its three required children: a status image, a
 * progress bar and a title text. The static bind method looks each child up by resource ID beneath
 * the given root. It builds the binding only when all three are found, and otherwise throws an
 * exception naming the first ID it could not find. getRoot returns the same root that bind
 * received.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutLiveEndAnimationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  private LayoutLiveEndAnimationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView statusImage, @NonNull ProgressBar progressBar,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.statusImage = statusImage;
    this.progressBar = progressBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The lookups run in a fixed order (image, then progress bar, then title), so the error names
   * the earliest absent view and no later view is searched. If all three are found but the root is
   * not a LinearLayout, the cast at construction throws ClassCastException.
   */
  @NonNull
  public static LayoutLiveEndAnimationBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    missingId: {
      id = 2131297822;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = 2131297831;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131297832;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new LayoutLiveEndAnimationBinding((LinearLayout) rootView, statusImage, progressBar,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
