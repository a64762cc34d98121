/*
 * Builds a binding for adapter_likes_post_item that holds two ImageViews under a ConstraintLayout
 * root. Inflation always ends in bind. bind looks up shared_image_view first and image_view
 * second, and on the first lookup that fails it stops and throws.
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
 * Binding of layout adapter_likes_post_item: the ConstraintLayout root and 2 child views that its callers read.
 */
public final class AdapterLikesPostItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView sharedImageView;

  @NonNull
  public final ImageView imageView;

  private AdapterLikesPostItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView sharedImageView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.sharedImageView = sharedImageView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLikesPostItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLikesPostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; when attachToParent is false the returned root
    // stays detached and the caller must add it.
    View root = inflater.inflate(R.layout.adapter_likes_post_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLikesPostItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order matters: if both views are missing, only shared_image_view is reported,
      // because the break skips the second lookup.
      id = R.id.shared_image_view;
      ImageView sharedImageView = ViewBindings.findChildViewById(rootView, id);
      if (sharedImageView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Both children are known to be non-null at this point; the root cast still fails with
      // ClassCastException if the root is not a ConstraintLayout.
      return new AdapterLikesPostItemBinding((ConstraintLayout) rootView, sharedImageView, imageView);
    }
    // getResourceName turns the numeric ID left in id into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
