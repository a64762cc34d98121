package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LeaderboardLayoutSimplifyBinding implements ViewBinding {
  @NonNull
  public final android.view.View viewerLayout;

  @NonNull
  public final android.view.View infoFlipper;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * The same object as rootView, taken from the cast in bind.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AdapterViewFlipper flipper;

  private LeaderboardLayoutSimplifyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull LinearLayout container,
      @NonNull AdapterViewFlipper flipper) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.container = container;
    this.flipper = flipper;
    // Both lookups run on the root, so they can match the root itself as well as any descendant.
    this.infoFlipper = this.rootView.findViewById(com.ixberel.media17.R.id.info_flipper);
    this.viewerLayout = this.rootView.findViewById(com.ixberel.media17.R.id.viewer_layout);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeaderboardLayoutSimplifyBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found
    int id;
    missingId: {
      id = 2131297536;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // This cast comes after the imageView lookup, so a non-LinearLayout root fails with
      // ClassCastException only once imageView is found.
      LinearLayout container = (LinearLayout) rootView;

      id = 2131302931;
      AdapterViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      return new LeaderboardLayoutSimplifyBinding((LinearLayout) rootView, imageView, container,
          flipper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
