/*
 * Binds a ConstraintLayout that shows an event status with an icon, a status image and title and
 * subtitle text. inflate builds it from a layout resource, attaches it to the parent only on
 * request, and passes it to bind. bind takes the root as contentLayout and then finds four
 * required children in a fixed order. On the first missing one it throws a NullPointerException
 * with that view's resource name.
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

import com.ixberel.media17.R;

public final class GiftViewStreamerEventStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same view as rootView, because bind supplies the cast root for both.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView iconImage;

  /**
   * A second image alongside iconImage, found by its own numeric ID.
   */
  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private GiftViewStreamerEventStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconImage,
      @NonNull ImageView statusImage, @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.statusImage = statusImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftViewStreamerEventStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters; adding to parent happens
    // below and only on request.
    View root = inflater.inflate(2131493692, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftViewStreamerEventStatusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup writes its ID to id first, so a break reports the view that was not found.
    missingId: {
      // A root that is not a ConstraintLayout fails here with a ClassCastException, before any
      // child lookup.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The icon is found through the shared R.id.image constant.
      id = R.id.image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131299858;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = 2131300022;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131300100;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root fills both the root and content
      // slots.
      return new GiftViewStreamerEventStatusBinding(contentLayout, contentLayout,
          iconImage, statusImage, subtitleText, titleText);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
