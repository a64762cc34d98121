/*
 * Wraps a ConstraintLayout root with a required message TextView, which bind finds. The
 * constructor resolves two more views itself by their R.id constants.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutRejoinReminderViewBinding implements ViewBinding {
  @NonNull
  public final android.widget.TextView reminderText;

  @NonNull
  public final android.view.View rejoinReminderLayout;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView message;

  private LayoutRejoinReminderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView message) {
    this.rootView = rootView;
    this.container = container;
    this.message = message;
    // View.findViewById also matches the root view itself, unlike the child-only search that bind
    // uses.
    this.rejoinReminderLayout = this.rootView.findViewById(com.ixberel.media17.R.id.rejoin_reminder_layout);
    this.reminderText = this.rootView.findViewById(com.ixberel.media17.R.id.reminder_text);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRejoinReminderViewBinding bind(@NonNull View rootView) {
    // A failed lookup leaves its id in place for the error message below.
    int id;
    missingId: {
      // The root serves as both rootView and container, so a root that is not a ConstraintLayout
      // throws ClassCastException before any lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = 2131301951;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new LayoutRejoinReminderViewBinding(container, container, message);
    }
    // Reached only through break, with id still holding the message id, since that is the only
    // lookup here that can fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
