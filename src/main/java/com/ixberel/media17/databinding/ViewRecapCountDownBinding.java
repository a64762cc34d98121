/*
 * Binds a RelativeLayout-rooted countdown view holding a ProgressBar and a countdown text view.
 * Only bind is declared, so callers pass an already inflated view. bind finds both children by id
 * and reuses the root as layoutCountDown. It throws with the resource name of the first child it
 * cannot find.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ViewRecapCountDownBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView countdownText;

  /**
   * The same object as rootView; bind assigns the root itself.
   */
  @NonNull
  public final RelativeLayout layoutCountDown;

  private ViewRecapCountDownBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView countdownText,
      @NonNull RelativeLayout layoutCountDown) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.countdownText = countdownText;
    this.layoutCountDown = layoutCountDown;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecapCountDownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id searched is recapProgressBar although the field is named progressBar; if it is
      // absent, id stays at this value and is reported.
      id = R.id.recapProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.countdownText;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      // Reached only after both lookups succeed, so a root that is not a RelativeLayout throws
      // ClassCastException rather than the missing-view error.
      RelativeLayout layoutCountDown = (RelativeLayout) rootView;

      return new ViewRecapCountDownBinding((RelativeLayout) rootView, progressBar, countdownText,
          layoutCountDown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
