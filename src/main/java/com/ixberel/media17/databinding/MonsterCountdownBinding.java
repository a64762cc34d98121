/*
 * Binds an existing FrameLayout tree for a countdown display. bind reuses the root as
 * countdownFrame and requires a progress bar and a text view by ID. The constructor stores these
 * and then looks up two more children itself, directly on the root. bind throws a
 * NullPointerException naming the first required child it cannot find.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MonsterCountdownBinding implements ViewBinding {
  /**
   * Set in the constructor from a lookup on the root, like countdownLayout, and not checked by
   * bind.
   */
  @NonNull
  public final android.widget.ProgressBar countdownProgress;

  @NonNull
  public final android.view.View countdownLayout;

  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as the root, because bind assigns it from the cast root view rather than from
   * a child lookup.
   */
  @NonNull
  public final FrameLayout countdownFrame;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView countdownText;

  private MonsterCountdownBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout countdownFrame, @NonNull ProgressBar progressBar,
      @NonNull TextView countdownText) {
    this.rootView = rootView;
    this.countdownFrame = countdownFrame;
    this.progressBar = progressBar;
    this.countdownText = countdownText;
    // These lookups come after rootView is assigned, because they call findViewById on it.
    this.countdownLayout = this.rootView.findViewById(com.ixberel.media17.R.id.countdown_layout);
    this.countdownProgress = this.rootView.findViewById(com.ixberel.media17.R.id.countdown_progress);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonsterCountdownBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its name.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException and never reaches the missing-view path.
      FrameLayout countdownFrame = (FrameLayout) rootView;

      id = 2131300028;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131300029;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      // rootView and countdownFrame receive the same instance, since both come from the same cast.
      return new MonsterCountdownBinding((FrameLayout) rootView, countdownFrame, progressBar,
          countdownText);
    }
    // Reports whichever of the progress bar or countdown text was not found, using the ID left in
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
