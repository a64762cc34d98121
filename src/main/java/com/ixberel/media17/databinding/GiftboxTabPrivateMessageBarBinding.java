/*
 * Binds the private message bar layout, giving typed access to an avatar image, a progress bar and
 * two text views beneath a ConstraintLayout root. bind looks up the four children in a fixed
 * order. It either builds the binding or throws a NullPointerException naming the first child it
 * could not find. There is no inflate method, so the caller inflates the layout.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GiftboxTabPrivateMessageBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView timeText;

  private GiftboxTabPrivateMessageBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarIcon, @NonNull ProgressBar progressBar,
      @NonNull TextView titleText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.avatarIcon = avatarIcon;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftboxTabPrivateMessageBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Order matters only for the error: with both progressBar and timeText missing, the break
    // happens at progressBar and timeText is never searched.
    missingId: {
      id = 2131298972;
      ImageView avatarIcon = ViewBindings.findChildViewById(rootView, id);
      if (avatarIcon == null) {
        break missingId;
      }

      id = 2131300397;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131302262;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131302330;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Reached only when all four lookups returned a view; the cast requires a ConstraintLayout
      // root.
      return new GiftboxTabPrivateMessageBarBinding((ConstraintLayout) rootView, avatarIcon,
          progressBar, titleText, timeText);
    }
    // getResourceName converts the saved id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
