/*
 * Binding for a gift package item with a LinearLayout root that contains an icon, a title, a
 * subtitle and a price text. bind searches for the four in that order and notes each ID before
 * searching, so the shared throw after the labeled block can name the missing one. The private
 * constructor runs only after all four are found.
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

public final class ItemGiftPackageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView priceText;

  private ItemGiftPackageBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImage,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView priceText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating without attaching lets parent supply layout params while the inflater returns the
   * new root. addView then attaches it only on request, which requires a non-null parent.
   */
  @NonNull
  public static ItemGiftPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493853, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiftPackageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131298973;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, 2131298973);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131301947;
      TextView titleText = ViewBindings.findChildViewById(rootView, 2131301947);
      if (titleText == null) {
        break missingId;
      }

      id = 2131302231;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, 2131302231);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131302345;
      TextView priceText = ViewBindings.findChildViewById(rootView, 2131302345);
      if (priceText == null) {
        break missingId;
      }

      // The LinearLayout cast happens last, so a root of another type fails with
      // ClassCastException only after all four children are found.
      return new ItemGiftPackageBinding((LinearLayout) rootView, iconImage, titleText, subtitleText,
          priceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
