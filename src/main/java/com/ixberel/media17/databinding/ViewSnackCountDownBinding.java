/*
 * Holds typed references to three children of view_snack_count_down, one image and two texts,
 * under a LinearLayout root. inflate builds the view detached, adds it to the parent only when
 * asked, and then passes it to bind. bind looks up each child by id in a fixed order. It fails on
 * the first id it cannot find and names that id in the error.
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

/**
 * Binds the snack count-down card of an enabled snack row: the snack image, its energy and its
 * fan experience.
 */
public final class ViewSnackCountDownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView snackImg;

  @NonNull
  public final TextView energy;

  @NonNull
  public final TextView fanExp;

  private ViewSnackCountDownBinding(@NonNull LinearLayout rootView, @NonNull ImageView snackImg,
      @NonNull TextView energy, @NonNull TextView fanExp) {
    this.rootView = rootView;
    this.snackImg = snackImg;
    this.energy = energy;
    this.fanExp = fanExp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSnackCountDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the layout's root as the returned view; attaching it here would
    // return the parent instead and break the cast in bind.
    View root = inflater.inflate(R.layout.view_snack_count_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSnackCountDownBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it still names the child that was
    // not found.
    int id;
    // The labeled block is left by break at the first lookup that returns null, and it returns a
    // binding only when all three are found. Reaching the lines after the block therefore always
    // means a child is missing.
    missingId: {
      id = R.id.snack_img;
      ImageView snackImg = ViewBindings.findChildViewById(rootView, id);
      if (snackImg == null) {
        break missingId;
      }

      id = R.id.energy;
      TextView energy = ViewBindings.findChildViewById(rootView, id);
      if (energy == null) {
        break missingId;
      }

      id = R.id.fan_exp;
      TextView fanExp = ViewBindings.findChildViewById(rootView, id);
      if (fanExp == null) {
        break missingId;
      }

      return new ViewSnackCountDownBinding((LinearLayout) rootView, snackImg, energy, fanExp);
    }
    // getResourceName turns the numeric id into its full resource name, so a layout lacking the
    // energy view fails with a message ending in that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
