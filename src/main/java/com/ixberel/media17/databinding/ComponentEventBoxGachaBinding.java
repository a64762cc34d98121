/*
 * Binds a LinearLayout-rooted view tree holding eight required children: text views, an icon, and
 * circular and linear progress indicators. bind finds them in a fixed order and throws a
 * NullPointerException naming the first missing ID; the private constructor only stores what bind
 * found.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.ixberel.media17.R;

public final class ComponentEventBoxGachaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final CircularProgressIndicator circularProgress;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final LinearProgressIndicator linearProgress;

  @NonNull
  public final TextView updateTimeLabel;

  /**
   * All nine fields come straight from the arguments; no lookup happens here, so every field is
   * the exact view bind resolved.
   */
  private ComponentEventBoxGachaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull CircularProgressIndicator circularProgress, @NonNull ImageView icon,
      @NonNull TextView countText, @NonNull TextView labelText,
      @NonNull LinearProgressIndicator linearProgress, @NonNull TextView updateTimeLabel) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.circularProgress = circularProgress;
    this.icon = icon;
    this.countText = countText;
    this.labelText = labelText;
    this.linearProgress = linearProgress;
    this.updateTimeLabel = updateTimeLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentEventBoxGachaBinding bind(@NonNull View rootView) {
    int id;
    // Each of the first seven lookups writes its ID to id first, so a break leaves id naming the
    // missing view; if gacha_icon and gacha_count_text are both absent, the error names gacha_icon
    // because it is searched first.
    missingId: {
      id = R.id.gacha_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.gacha_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.gacha_circular_progress;
      CircularProgressIndicator circularProgress = ViewBindings.findChildViewById(rootView, id);
      if (circularProgress == null) {
        break missingId;
      }

      id = R.id.gacha_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.gacha_count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.gacha_label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.gacha_linear_progress;
      LinearProgressIndicator linearProgress = ViewBindings.findChildViewById(rootView, id);
      if (linearProgress == null) {
        break missingId;
      }

      // update_time_label is checked last and throws in place instead of breaking out, but with
      // the same message text, so a caller sees the same kind of error from both paths.
      TextView updateTimeLabel = ViewBindings.findChildViewById(rootView, R.id.update_time_label);
      if (updateTimeLabel == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.update_time_label)));
      }
      // The cast requires a LinearLayout root; any other view type throws ClassCastException even
      // after all eight lookups succeed.
      return new ComponentEventBoxGachaBinding((LinearLayout) rootView, titleText, subtitleText,
          circularProgress, icon, countText, labelText, linearProgress, updateTimeLabel);
    }
    // getResourceName converts id into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
