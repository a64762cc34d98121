/*
 * Binds a layout rooted in a RelativeLayout that holds an AdapterViewFlipper. bind requires the
 * flipper by id and throws a NullPointerException naming it when it is absent; it reuses the root
 * itself as layout. The constructor then resolves entranceLayout and rankFlipper through the
 * root's findViewById by R.id names. bind does not look these two up, and they are typed as plain
 * View.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutEnergyRankBinding implements ViewBinding {
  @NonNull
  public final android.view.View rankFlipper;

  @NonNull
  public final android.view.View entranceLayout;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdapterViewFlipper flipper;

  @NonNull
  public final RelativeLayout layout;

  private LayoutEnergyRankBinding(@NonNull RelativeLayout rootView,
      @NonNull AdapterViewFlipper flipper, @NonNull RelativeLayout layout) {
    this.rootView = rootView;
    this.flipper = flipper;
    this.layout = layout;
    // These two lookups run after the fields from bind are stored, and findViewById searches the
    // root's whole subtree, the root included.
    this.entranceLayout = this.rootView.findViewById(com.ixberel.media17.R.id.entrance_layout);
    this.rankFlipper = this.rootView.findViewById(com.ixberel.media17.R.id.rank_flipper);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEnergyRankBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131297853;
      AdapterViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      // layout is the root cast, so it and getRoot are the same RelativeLayout and no id is needed
      // for it.
      RelativeLayout layout = (RelativeLayout) rootView;

      return new LayoutEnergyRankBinding((RelativeLayout) rootView, flipper, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
