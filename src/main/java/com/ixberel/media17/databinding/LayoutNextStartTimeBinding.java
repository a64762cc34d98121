/*
 * Binds the same two ids as the V2 variants, start_time_title and start_time_value, but stores
 * them as tvNextStartTimeTitle and tvNextStartTimeDay, with the LinearLayout root also kept as
 * layoutNextStartTime. A missing id stops binding with a NullPointerException naming it.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class LayoutNextStartTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutNextStartTime;

  @NonNull
  public final TextView tvNextStartTimeTitle;

  @NonNull
  public final TextView tvNextStartTimeDay;

  /**
   * The parameter names differ from the fields: container becomes layoutNextStartTime,
   * startTimeTitle becomes tvNextStartTimeTitle and startTimeValue becomes tvNextStartTimeDay.
   */
  private LayoutNextStartTimeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView startTimeTitle,
      @NonNull TextView startTimeValue) {
    this.rootView = rootView;
    this.layoutNextStartTime = container;
    this.tvNextStartTimeTitle = startTimeTitle;
    this.tvNextStartTimeDay = startTimeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNextStartTimeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a LinearLayout fails with ClassCastException
      // before any child is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.start_time_title;
      TextView startTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTitle == null) {
        break missingId;
      }

      id = R.id.start_time_value;
      TextView startTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (startTimeValue == null) {
        break missingId;
      }

      return new LayoutNextStartTimeBinding((LinearLayout) rootView, container, startTimeTitle,
          startTimeValue);
    }
    // Reached only by a break, after id has been set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
