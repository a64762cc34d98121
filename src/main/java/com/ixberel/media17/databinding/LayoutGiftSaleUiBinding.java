package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for a ConstraintLayout root with a sale TextView and a sale ImageView, both required.
 */
public final class LayoutGiftSaleUiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView saleText;

  @NonNull
  public final ImageView saleImage;

  private LayoutGiftSaleUiBinding(@NonNull ConstraintLayout rootView, @NonNull TextView saleText,
      @NonNull ImageView saleImage) {
    this.rootView = rootView;
    this.saleText = saleText;
    this.saleImage = saleImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGiftSaleUiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131297484;
      // saleText is looked up first. If both views are missing, the exception names only
      // saleText's id.
      TextView saleText = ViewBindings.findChildViewById(rootView, id);
      if (saleText == null) {
        break missingId;
      }

      id = 2131301547;
      ImageView saleImage = ViewBindings.findChildViewById(rootView, id);
      if (saleImage == null) {
        break missingId;
      }

      return new LayoutGiftSaleUiBinding((ConstraintLayout) rootView, saleText, saleImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
