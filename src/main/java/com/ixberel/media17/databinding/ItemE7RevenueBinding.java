/*
 * Binds a revenue list item whose root is a ConstraintLayout. It holds an image, a rounded image
 * and three text views, plus an optional pic image found by plain findViewById. inflate creates
 * the layout and hands it to bind. bind looks up each required child in a fixed order and throws
 * on the first one that is missing, so callers get either a fully populated binding or an
 * exception.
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

import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemE7RevenueBinding implements ViewBinding {
  @NonNull
  public final android.widget.ImageView ivPic;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RoundedImageView roundedImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView amountText;

  /**
   * Called only from bind after every required child has been found. ivPic is set last because it
   * is looked up through rootView, which must already be assigned.
   */
  private ItemE7RevenueBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull RoundedImageView roundedImage, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView amountText) {
    this.rootView = rootView;
    this.image = image;
    this.roundedImage = roundedImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.amountText = amountText;
    this.ivPic = this.rootView.findViewById(com.ixberel.media17.R.id.iv_pic);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemE7RevenueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the inflater build layout params from the
    // parent without adding the view. The view is attached by hand below, and only when the caller
    // asked for it.
    View root = inflater.inflate(2131493818, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemE7RevenueBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a shared exit. Each step stores its ID in id before the lookup, so a
    // break leaves id naming the child that failed. Example: if the rounded image is absent, id
    // still holds the second ID when control reaches the throw.
    missingId: {
      id = 2131299095;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131299122;
      RoundedImageView roundedImage = ViewBindings.findChildViewById(rootView, id);
      if (roundedImage == null) {
        break missingId;
      }

      id = 2131302450;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131302578;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131302706;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      return new ItemE7RevenueBinding((ConstraintLayout) rootView, image, roundedImage, titleText,
          subtitleText, amountText);
    }
    // getResourceName turns the numeric ID into its package:type/name form so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
