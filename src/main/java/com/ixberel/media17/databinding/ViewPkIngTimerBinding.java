/*
 * Binds the view_pk_ing_timer layout, a LinearLayout root with three text views for hours, minutes
 * and seconds. inflate produces a detached root and adds it to the parent only when asked. It then
 * calls bind, which finds each text view by id in that order and fails on the first one missing.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ViewPkIngTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hoursText;

  @NonNull
  public final TextView minutesText;

  @NonNull
  public final TextView secondsText;

  private ViewPkIngTimerBinding(@NonNull LinearLayout rootView, @NonNull TextView hoursText,
      @NonNull TextView minutesText, @NonNull TextView secondsText) {
    this.rootView = rootView;
    this.hoursText = hoursText;
    this.minutesText = minutesText;
    this.secondsText = secondsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPkIngTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets a non-null parent supply layout parameters without attaching;
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_pk_ing_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPkIngTimerBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so if hours_text and minutes_text are found but seconds_text
    // is not, the break leaves id equal to R.id.seconds_text for the message.
    missingId: {
      id = R.id.hours_text;
      TextView hoursText = ViewBindings.findChildViewById(rootView, id);
      if (hoursText == null) {
        break missingId;
      }

      id = R.id.minutes_text;
      TextView minutesText = ViewBindings.findChildViewById(rootView, id);
      if (minutesText == null) {
        break missingId;
      }

      id = R.id.seconds_text;
      TextView secondsText = ViewBindings.findChildViewById(rootView, id);
      if (secondsText == null) {
        break missingId;
      }

      // The root's type is not checked until this cast, so a root that is not a LinearLayout
      // throws ClassCastException only after all three lookups succeed.
      return new ViewPkIngTimerBinding((LinearLayout) rootView, hoursText, minutesText,
          secondsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
