/*
 * Binds an inflated battery layout by finding two required child views under the given root by
 * resource ID and storing them, with the root, in final fields. The lookups run in a fixed order.
 * The first lookup that returns null ends the bind with a NullPointerException naming that ID.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.view.BatteryView;

public final class LayoutBatteryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BatteryView batteryView;

  @NonNull
  public final RelativeLayout layout;

  private LayoutBatteryBinding(@NonNull View rootView, @NonNull BatteryView batteryView,
      @NonNull RelativeLayout layout) {
    this.rootView = rootView;
    this.batteryView = batteryView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBatteryBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends every failed lookup to one shared error path, and id always holds
    // the ID whose lookup failed.
    missingId: {
      id = 2131296701;
      BatteryView batteryView = ViewBindings.findChildViewById(rootView, id);
      if (batteryView == null) {
        break missingId;
      }

      id = 2131299282;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // The root is kept as a plain View, so getRoot returns View rather than a specific layout
      // type.
      return new LayoutBatteryBinding((View) rootView, batteryView, layout);
    }
    // Reached only through a break, so the failed ID is turned into its resource name for the
    // message.
    String missingId1 = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
  }
}
