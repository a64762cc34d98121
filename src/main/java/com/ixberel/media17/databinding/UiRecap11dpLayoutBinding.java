/*
 * Binds a LinearLayout root holding an icon image and a text label, exposed as icon, label and
 * recapLayout. bind looks them up in that order and throws with the resource name of the first one
 * that is missing.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class UiRecap11dpLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout recapLayout;

  private UiRecap11dpLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView label, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
    this.recapLayout = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiRecap11dpLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception below can name the missing view.
    int id;
    // If the icon lookup fails, the block is left with id still R.id.icon, so the label is never
    // searched for.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root is cast only after both children are found, and the same object becomes both
      // rootView and recapLayout.
      LinearLayout container = (LinearLayout) rootView;

      return new UiRecap11dpLayoutBinding((LinearLayout) rootView, icon, label, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
