/*
 * Binding for an expired limited-good gift item whose LinearLayout root holds a title, an icon, a
 * price and an expiry text. bind finds the four children in that order and throws a
 * NullPointerException naming the first one absent, so a returned binding always has all four set.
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

import com.ixberel.media17.R;

public final class ItemGiftLimitedGoodExpiredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView expiryText;

  private ItemGiftLimitedGoodExpiredBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleText, @NonNull ImageView iconImage, @NonNull TextView priceText,
      @NonNull TextView expiryText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.priceText = priceText;
    this.expiryText = expiryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so the inflater returns the new root, then adds it to parent only
   * when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static ItemGiftLimitedGoodExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493848, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiftLimitedGoodExpiredBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131296465;
      TextView titleText = ViewBindings.findChildViewById(rootView, 2131296465);
      if (titleText == null) {
        break missingId;
      }

      // iconImage uses the named R.id.image constant rather than a literal ID. id is still set
      // first, so a failure here reports through the shared throw like the other lookups.
      id = R.id.image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, R.id.image);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131300100;
      TextView priceText = ViewBindings.findChildViewById(rootView, 2131300100);
      if (priceText == null) {
        break missingId;
      }

      id = 2131301286;
      TextView expiryText = ViewBindings.findChildViewById(rootView, 2131301286);
      if (expiryText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four children are found, so a root of
      // another type fails with ClassCastException at this point.
      return new ItemGiftLimitedGoodExpiredBinding((LinearLayout) rootView, titleText, iconImage,
          priceText, expiryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
