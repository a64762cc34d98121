/*
 * Binds a banner item whose RelativeLayout root contains one required ImageView, found by id in
 * bind and kept in image. The constructor also fetches uiBannerImgV from the root through the
 * generated R id. inflate creates the layout unattached and hands it to bind.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UiViewEcListBannerChildLayoutBinding implements ViewBinding {
  @NonNull
  public final android.widget.ImageView uiBannerImgV;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  private UiViewEcListBannerChildLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
    // Fetched by findViewById on the root rather than through bind's checked lookup, so bind
    // raises no missing-view error for this view.
    this.uiBannerImgV = this.rootView.findViewById(com.ixberel.media17.R.id.ui_banner_img_v);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiViewEcListBannerChildLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the new layout itself; it is added to parent only on request,
    // which then needs parent to be non-null.
    View root = inflater.inflate(2131494566, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiViewEcListBannerChildLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required view when it is missing.
    int id;
    missingId: {
      id = 2131302881;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast requires the top view to be a RelativeLayout, otherwise ClassCastException is
      // thrown.
      return new UiViewEcListBannerChildLayoutBinding((RelativeLayout) rootView, image);
    }
    // Reached only by breaking out, so id is the image's id and the exception message carries its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
