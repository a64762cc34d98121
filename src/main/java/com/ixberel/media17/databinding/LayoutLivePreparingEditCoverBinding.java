/*
 * Binds a CardView root to its two required children, a title text and a cover image. The static
 * bind method finds both by ID beneath the root, in that order, and throws an exception naming the
 * first missing ID.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutLivePreparingEditCoverBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView coverImage;

  private LayoutLivePreparingEditCoverBinding(@NonNull CardView rootView,
      @NonNull TextView titleText, @NonNull ImageView coverImage) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.coverImage = coverImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * The title text is looked up before the cover image, so if both are absent the error names the
   * title's ID. If both are found but the root is not a CardView, the cast throws
   * ClassCastException.
   */
  @NonNull
  public static LayoutLivePreparingEditCoverBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    missingId: {
      id = 2131297530;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131297531;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      return new LayoutLivePreparingEditCoverBinding((CardView) rootView, titleText, coverImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
