/*
 * Binds a recommendation section row rooted in a ConstraintLayout to its container, three image
 * views and a title text. inflate delegates to bind. bind treats the root itself as container and
 * looks up the rest by id in order, throwing a NullPointerException named after the first child it
 * cannot find.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSectionRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView arrow;

  private ItemSectionRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView icon, @NonNull ImageView image,
      @NonNull TextView titleText, @NonNull ImageView arrow) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.image = image;
    this.titleText = titleText;
    this.arrow = arrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectionRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(2131493975, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionRecommendBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if that view is missing.
    int id;
    missingId: {
      // container is the root cast to ConstraintLayout, not a separate child. A root of another
      // class fails here with a ClassCastException before any lookup runs.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // id is assigned before each search so that a break reports the view that failed; container
      // never sets id because it cannot go missing.
      id = 2131299709;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131299722;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131300100;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131302929;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // The root appears as both the first and second arguments, so getRoot and container return
      // the same object.
      return new ItemSectionRecommendBinding((ConstraintLayout) rootView, container, icon, image,
          titleText, arrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
