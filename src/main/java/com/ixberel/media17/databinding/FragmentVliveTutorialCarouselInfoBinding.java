/*
 * Binds one tutorial carousel page, made of an image and two texts under a ConstraintLayout.
 * inflate inflates the layout and delegates to bind. bind looks up each child by id, recording the
 * id first so that a missing view can be named in the NullPointerException it throws. Callers use
 * the public final fields after a successful bind.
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

public final class FragmentVliveTutorialCarouselInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView carouselImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  private FragmentVliveTutorialCarouselInfoBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView carouselImage, @NonNull TextView titleText,
      @NonNull TextView descriptionText) {
    this.rootLayout = rootLayout;
    this.carouselImage = carouselImage;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentVliveTutorialCarouselInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493672, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVliveTutorialCarouselInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run image, title, description; the first null breaks out with id holding that
      // view's id.
      id = 2131298693;
      ImageView carouselImage = ViewBindings.findChildViewById(rootView, id);
      if (carouselImage == null) {
        break missingId;
      }

      id = 2131301990;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // This id is one above the title's, but each is resolved separately, so their order in the
      // resources does not matter here.
      id = 2131301991;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so the cast can only fail when
      // the layout is complete.
      return new FragmentVliveTutorialCarouselInfoBinding((ConstraintLayout) rootView,
          carouselImage, titleText, descriptionText);
    }
    // getResourceName throws Resources.NotFoundException if the id is not in rootView's resources,
    // in place of the missing-view error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
