/*
 * Binds an already-inflated snack button for the bottom bar: a FrameLayout root with two
 * FeedbackImageView icons, a frame and an AppCompat label. There is no inflate, so the caller
 * supplies the root to bind. bind resolves the four children in a fixed order and throws naming
 * the first id it cannot find.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.ui.view.feedback.FeedbackImageView;

public final class ItemBottomBarSnackButtonViewBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Filled from the secondIcon id.
   */
  @NonNull
  public final FeedbackImageView iconImage;

  @NonNull
  public final FrameLayout badgeFrame;

  /**
   * Filled from the snackIcon id, so this field and the secondIcon id refer to different views.
   */
  @NonNull
  public final FeedbackImageView secondIcon;

  @NonNull
  public final AppCompatTextView labelText;

  private ItemBottomBarSnackButtonViewBinding(@NonNull FrameLayout rootView,
      @NonNull FeedbackImageView iconImage, @NonNull FrameLayout badgeFrame,
      @NonNull FeedbackImageView secondIcon, @NonNull AppCompatTextView labelText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.badgeFrame = badgeFrame;
    this.secondIcon = secondIcon;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomBarSnackButtonViewBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.secondIcon;
      FeedbackImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The badgeFrame field comes from the iconFrame id.
      id = R.id.iconFrame;
      FrameLayout badgeFrame = ViewBindings.findChildViewById(rootView, id);
      if (badgeFrame == null) {
        break missingId;
      }

      id = R.id.snackIcon;
      FeedbackImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.labelText;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the root is not a FrameLayout.
      return new ItemBottomBarSnackButtonViewBinding((FrameLayout) rootView, iconImage, badgeFrame,
          secondIcon, labelText);
    }
    // The resource name lookup gives the package, type and entry of the missing id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
