/*
 * Binds a sticker item with a RelativeLayout root and one required ImageView child. inflate builds
 * the layout and passes its root to bind. bind finds the image below the root and throws if it is
 * absent. Otherwise it uses the root itself as stickerLayout and builds the binding.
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

public final class AdapterDecoStickerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView stickerImage;

  /**
   * This is the root view itself, so it always refers to the same object as rootView.
   */
  @NonNull
  public final RelativeLayout stickerLayout;

  private AdapterDecoStickerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView stickerImage, @NonNull RelativeLayout stickerLayout) {
    this.rootView = rootView;
    this.stickerImage = stickerImage;
    this.stickerLayout = stickerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDecoStickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the item root for bind, and attaching happens by hand afterwards; a null
    // parent cannot be used with attachToParent true.
    View root = inflater.inflate(2131493006, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDecoStickerItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // This is the only lookup, so an exception can name only this id.
      id = 2131299054;
      ImageView stickerImage = ViewBindings.findChildViewById(rootView, id);
      if (stickerImage == null) {
        break missingId;
      }

      // stickerLayout comes from a cast of the root, not from a lookup, so it cannot be missing; a
      // root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout stickerLayout = (RelativeLayout) rootView;

      return new AdapterDecoStickerItemBinding((RelativeLayout) rootView, stickerImage,
          stickerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
