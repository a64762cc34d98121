/*
 * Builds a typed handle on a banner item layout whose root is a ConstraintLayout holding one
 * required ImageView. inflate creates the view tree and passes its root to bind. bind looks up the
 * image below the root and either wraps the views in a new binding or throws with the name of the
 * missing view. The constructor also resolves uiBannerImgV by a findViewById call on the root.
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

public final class Adapter17TvBannerItemBinding implements ViewBinding {
  /**
   * Set in the constructor by findViewById on the root; bind does not look it up.
   */
  @NonNull
  public final android.widget.ImageView uiBannerImgV;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bannerImage;

  private Adapter17TvBannerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bannerImage) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.uiBannerImgV = this.rootView.findViewById(com.ixberel.media17.R.id.ui_banner_img_v);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Adapter17TvBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root itself, which bind needs, while the parent
    // still supplies layout params; attaching is done by hand below. A true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(2131492991, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Adapter17TvBannerItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = 2131302881;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new Adapter17TvBannerItemBinding((ConstraintLayout) rootView, bannerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
