/*
 * Binds the sheet grid item: bind looks up two images and a label under a LinearLayoutCompat root,
 * stopping at the first missing one and naming it in the exception, and inflate creates the tree
 * before calling bind. The constructor also resolves the tv_grid_text view from the root,
 * separately from the checked lookups.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class SheetGridItemBinding implements ViewBinding {
  /**
   * Set by a findViewById call in the constructor rather than by bind, so bind's missing-view
   * checks do not cover it.
   */
  @NonNull
  public final android.widget.TextView tvGridText;

  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView secondImage;

  private SheetGridItemBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull TextView label) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.label = label;
    this.secondImage = secondImage;
    // Must follow the rootView assignment, because the search starts from this.rootView.
    this.tvGridText = this.rootView.findViewById(com.ixberel.media17.R.id.tv_grid_text);
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sheet_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetGridItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, first image, second image, then label, which
      // differs from the field declaration order.
      return new SheetGridItemBinding((LinearLayoutCompat) rootView, firstImage, secondImage,
          label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
