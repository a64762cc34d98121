/*
 * Binds the rising star rewards item layout: inflate builds the view tree, and bind looks up the
 * required text and image children, failing with the missing view's resource name if either is
 * absent. The icon view is found separately in the constructor, so bind never checks it. Callers
 * then read the public fields, and getRoot returns the ConstraintLayout that bind received.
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

public final class RisingStarRewardsItemLayoutBinding implements ViewBinding {
  @NonNull
  public final android.widget.ImageView risingStarRewardsIcon;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  private RisingStarRewardsItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView text, @NonNull ImageView image) {
    this.rootView = rootView;
    this.text = text;
    this.image = image;
    // Runs after rootView is assigned because the lookup is made on this.rootView; it searches the
    // root and its descendants and stores whatever findViewById returns.
    this.risingStarRewardsIcon = this.rootView.findViewById(com.ixberel.media17.R.id.rising_star_rewards_icon);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RisingStarRewardsItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so parent only supplies layout parameters; attaching is
    // done by hand below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.rising_star_rewards_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RisingStarRewardsItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new RisingStarRewardsItemLayoutBinding((ConstraintLayout) rootView, text, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
