/*
 * Binds the holder_about_energy_rank_image tree, exposing its root and the two ImageViews image
 * and aboutEnergyImage. inflate builds the tree and passes it to bind. bind fetches each child by
 * id in a fixed order and constructs the binding only when both are present; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout holder_about_energy_rank_image: the ConstraintLayout root and 2 child views that its callers read.
 */
public final class HolderAboutEnergyRankImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView aboutEnergyImage;

  private HolderAboutEnergyRankImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull ImageView aboutEnergyImage) {
    this.rootView = rootView;
    this.image = image;
    this.aboutEnergyImage = aboutEnergyImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderAboutEnergyRankImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderAboutEnergyRankImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only shapes the root's layout params. It is attached below only when asked,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.holder_about_energy_rank_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderAboutEnergyRankImageBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block to the shared error path, and id always
    // holds the id that failed. For example, if image is found but about_energy_image is not, id
    // equals R.id.about_energy_image when control leaves the block.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.about_energy_image;
      ImageView aboutEnergyImage = ViewBindings.findChildViewById(rootView, id);
      if (aboutEnergyImage == null) {
        break missingId;
      }

      return new HolderAboutEnergyRankImageBinding((ConstraintLayout) rootView, image, aboutEnergyImage);
    }
    // getResourceName turns the numeric id into its full resource name, so the message reads as a
    // layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
