/*
 * Holds a ConstraintLayout root and five required child views, two ImageViews and three TextViews,
 * which bind resolves once. bind casts the root first, then checks the children in field order.
 * The binding is built only when all five are found.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class LayoutRockArmyItemSimplifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView number;

  @NonNull
  public final ImageView rank;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private LayoutRockArmyItemSimplifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView icon, @NonNull TextView number,
      @NonNull ImageView rank, @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.number = number;
    this.rank = rank;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRockArmyItemSimplifyBinding bind(@NonNull View rootView) {
    // A failed lookup leaves its id in place for the error message below.
    int id;
    missingId: {
      // The cast comes before any lookup, so a wrong root type throws ClassCastException even when
      // children are missing. The same object later fills both rootView and container.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = 2131297536;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131297739;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = 2131298611;
      ImageView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = 2131299583;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // This lookup uses the R.id.title constant rather than a literal, but a failure takes the
      // same break path as the others.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LayoutRockArmyItemSimplifyBinding(container, container, icon,
          number, rank, time, title);
    }
    // id holds whichever of the five lookups failed first; the children after it are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
