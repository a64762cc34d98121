/*
 * Binds the dialog_group_call_acceptance_status layout, a LinearLayout root holding a status icon
 * and two TextViews, to typed fields. inflate inflates the layout, attaches it by hand if asked,
 * and calls bind on the root. bind treats the root itself as contentLayout, then looks up the
 * three children and throws a NullPointerException naming the first one missing. getRoot returns
 * the root from bind.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class DialogGroupCallAcceptanceStatusBinding implements ViewBinding {
  /**
   * Not a child lookup: bind sets this to the root view itself, so it is the same LinearLayout
   * that getRoot returns.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView detailText;

  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  private DialogGroupCallAcceptanceStatusBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout contentLayout, @NonNull ImageView statusIcon,
      @NonNull TextView statusText, @NonNull TextView detailText) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.detailText = detailText;
  }

  @NonNull
  public static DialogGroupCallAcceptanceStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException at once, before any missing-child check.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // Each lookup sets id before searching, so a break on null leaves the throw below naming
      // that lookup's resource.
      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, R.id.statusIcon);
      if (statusIcon == null) {
        break missingId;
      }
      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, R.id.statusText);
      if (statusText == null) {
        break missingId;
      }
      id = R.id.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, R.id.detailText);
      if (detailText == null) {
        break missingId;
      }
      // rootLayout and contentLayout receive the same object, because contentLayout was taken from
      // rootView above.
      return new DialogGroupCallAcceptanceStatusBinding((LinearLayout) rootView, contentLayout,
          statusIcon, statusText, detailText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogGroupCallAcceptanceStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the inflated root, not parent, so bind
    // gets the LinearLayout; with attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.dialog_group_call_acceptance_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
