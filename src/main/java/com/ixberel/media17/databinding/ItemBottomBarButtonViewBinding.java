/*
 * Binds a bottom bar button: a FrameLayout root holding two FeedbackImageView icons, the frame
 * around them and an AppCompat label. inflate creates the view detached from parent, adds it only
 * when attachToParent is true, and calls bind. bind resolves firstIcon, secondIcon, iconFrame and
 * labelText in that order, each from the id of the same name, and throws on the first absent one.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.ui.view.feedback.FeedbackImageView;

public final class ItemBottomBarButtonViewBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FeedbackImageView firstIcon;

  @NonNull
  public final FeedbackImageView secondIcon;

  @NonNull
  public final FrameLayout iconFrame;

  @NonNull
  public final AppCompatTextView labelText;

  private ItemBottomBarButtonViewBinding(@NonNull FrameLayout rootView,
      @NonNull FeedbackImageView firstIcon, @NonNull FeedbackImageView secondIcon,
      @NonNull FrameLayout iconFrame, @NonNull AppCompatTextView labelText) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.iconFrame = iconFrame;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomBarButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout params from parent
    // without adding it; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_bottom_bar_button_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomBarButtonViewBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Order matters only for the error: with several ids absent, the exception reports the
      // earliest one in this sequence.
      id = R.id.firstIcon;
      FeedbackImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.secondIcon;
      FeedbackImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.iconFrame;
      FrameLayout iconFrame = ViewBindings.findChildViewById(rootView, id);
      if (iconFrame == null) {
        break missingId;
      }

      id = R.id.labelText;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a FrameLayout throws
      // ClassCastException after all four lookups succeed.
      return new ItemBottomBarButtonViewBinding((FrameLayout) rootView, firstIcon, secondIcon,
          iconFrame, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
