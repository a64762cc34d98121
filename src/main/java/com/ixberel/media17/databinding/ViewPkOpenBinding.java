/*
 * Binds the view_pk_open layout by inflating it straight into a required parent, which then serves
 * as the binding's root. bind requires five children under that root in a fixed order: a
 * Guideline, an AnimationView, an image and two text views. It throws a NullPointerException
 * naming the first id it cannot find. The root is kept as a plain View, so no cast on it can fail.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.view.animation.AnimationView;

public final class ViewPkOpenBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * A ConstraintLayout Guideline; bind requires it like the visible views, so a layout without it
   * fails before any other child is checked.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AnimationView animation;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private ViewPkOpenBinding(@NonNull View rootView, @NonNull Guideline guideline,
      @NonNull AnimationView animation, @NonNull ImageView image, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.animation = animation;
    this.image = image;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPkOpenBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate attaches to parent and bind searches parent, so a null parent is
    // rejected up front with the parameter name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the inflated content to parent and returns parent, so the
    // result is ignored and parent is passed to bind.
    inflater.inflate(R.layout.view_pk_open, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPkOpenBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so if guideline, animation and image are found but
    // title_text is not, id holds R.id.title_text and that name is reported.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.animation;
      AnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; rootView is stored without a cast.
      return new ViewPkOpenBinding(rootView, guideline, animation, image, titleText,
          subtitleText);
    }
    // Turns the failing id into its full resource name, for example
    // com.ixberel.media17:id/subtitle_text, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
