/*
 * Binds the fragment_redemption_result layout, checking six views and throwing a
 * NullPointerException that names the first missing one. bind looks up icon, title and message
 * through the labeled block, and the last three with inline throws. It then hands all six to the
 * private constructor. title and resultTitle are both looked up under R.id.resultTitle, while
 * message and resultMessage use different IDs. The root must be a ConstraintLayout.
 */
package com.ixberel.media17.databinding;

import android.widget.ImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentRedemptionResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * Looked up under R.id.resultTitle, the same ID used for resultTitle. With a single such view in
   * the layout, both fields refer to that one view.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView resultIcon;

  /**
   * Held as a plain View and found under result_message, while message is a TextView found under
   * R.id.message.
   */
  @NonNull
  public final View resultMessage;

  @NonNull
  public final TextView resultTitle;

  /**
   * Only bind calls this private constructor, after all six lookups have returned non-null views.
   */
  private FragmentRedemptionResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull TextView title, @NonNull TextView message, @NonNull ImageView resultIcon, @NonNull View resultMessage, @NonNull TextView resultTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.message = message;
    this.resultIcon = resultIcon;
    this.resultMessage = resultMessage;
    this.resultTitle = resultTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRedemptionResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the inflater the parent's layout params.
    // Attaching happens in the next step, and a null parent then makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_redemption_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRedemptionResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The title field is bound from R.id.resultTitle, not from an ID named title.
      id = R.id.resultTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // These inline checks pass their ID directly, so id stays at R.id.message, and each builds
      // its own message with the same prefix.
      ImageView resultIcon = ViewBindings.findChildViewById(rootView, R.id.result_icon);
      if (resultIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.result_icon)));
      }
      View resultMessage = ViewBindings.findChildViewById(rootView, R.id.result_message);
      if (resultMessage == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.result_message)));
      }
      TextView resultTitle = ViewBindings.findChildViewById(rootView, R.id.resultTitle);
      if (resultTitle == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.resultTitle)));
      }
      // The cast throws ClassCastException unless the root given to bind is a ConstraintLayout.
      return new FragmentRedemptionResultBinding((ConstraintLayout) rootView, icon, title, message, resultIcon, resultMessage, resultTitle);
    }
    // Reached only by a break, with id holding the ID of icon, resultTitle or message, whichever
    // lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
