/*
 * Binds a ConstraintLayout root to three required children: an icon image, a message text and a
 * retry control of the project's ProgressButton type. The static bind method resolves them by ID
 * beneath the root in that order and stops at the first one missing. It then turns that integer ID
 * into its resource name for the NullPointerException message. When all three resolve, the binding
 * stores them as public final fields for callers to use directly.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.utils.view.ProgressButton;

public final class LayoutLiveMissionErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ProgressButton retryButton;

  private LayoutLiveMissionErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconImage, @NonNull TextView messageText,
      @NonNull ProgressButton retryButton) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.messageText = messageText;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup reassigns id before searching, so after a break the variable still holds the ID
   * that failed. getResourceName converts that ID into the readable name used in the message.
   */
  @NonNull
  public static LayoutLiveMissionErrorBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    missingId: {
      id = 2131300011;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131300012;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131300978;
      ProgressButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      return new LayoutLiveMissionErrorBinding((ConstraintLayout) rootView, iconImage, messageText,
          retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
