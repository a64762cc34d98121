/*
 * Gives typed access to the views of go_kart_gift_item: three images and two labels beneath a
 * ConstraintLayout root. Both inflate overloads end in bind, which finds the five children in a
 * fixed order. bind then either constructs the binding or throws, naming the first missing child.
 * The one-argument inflate covers callers that have no parent view.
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

/**
 * Binding for go_kart_gift_item.
 */
public final class GoKartGiftItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView nameText;

  /**
   * Only stores the five views bind has already located and checked; it performs no lookups
   * itself.
   */
  private GoKartGiftItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
      @NonNull ImageView badgeImage, @NonNull ImageView thumbnailImage,
      @NonNull TextView priceText, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.badgeImage = badgeImage;
    this.thumbnailImage = thumbnailImage;
    this.priceText = priceText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoKartGiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root gets no layout parameters from a parent and
    // is never added, which also keeps the null parent away from addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoKartGiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout parameters come from parent.
    // Attachment is then done only by the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(com.ixberel.media17.R.layout.go_kart_gift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoKartGiftItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so when a lookup returns null and breaks out, the code
    // after the block reports that exact resource.
    missingId: {
      id = 2131296920;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131296930;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      // thumbnailImage and nameText use the shared R.id.icon and R.id.title constants. The search
      // stays inside rootView, so views with the same IDs elsewhere do not match.
      id = R.id.icon;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = 2131300563;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // Runs only when every lookup found its view.
      return new GoKartGiftItemBinding((ConstraintLayout) rootView, iconImage, badgeImage,
          thumbnailImage, priceText, nameText);
    }
    // For example, with every view present except priceText, the fourth lookup breaks and the
    // message names the priceText resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
