/*
 * Binds a game center item whose root is a ConstraintLayout. bind requires four children,
 * iconImage, badgeImage, infoLayout and titleText, looked up in that order, and throws with the
 * first missing one's resource name. The constructor stores them and then fills ivPicture and
 * redDot by findViewById on the root. Besides the three-argument inflate, a one-argument overload
 * inflates without a parent.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class AdapterGameCenterItemBinding implements ViewBinding {
  /**
   * redDot and ivPicture are not constructor parameters; they are found under the root after the
   * required views are stored, and bind does not check them.
   */
  @NonNull
  public final android.view.View redDot;

  @NonNull
  public final android.widget.ImageView ivPicture;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView titleText;

  private AdapterGameCenterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconImage, @NonNull ImageView badgeImage,
      @NonNull LinearLayout infoLayout, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.badgeImage = badgeImage;
    this.infoLayout = infoLayout;
    this.titleText = titleText;
    this.ivPicture = this.rootView.findViewById(com.ixberel.media17.R.id.iv_picture);
    this.redDot = this.rootView.findViewById(com.ixberel.media17.R.id.red_dot);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the view is inflated detached and without a parent's layout
   * parameters, and the addView branch is never taken.
   */
  @NonNull
  public static AdapterGameCenterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterGameCenterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493029, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterGameCenterItemBinding bind(@NonNull View rootView) {
    // On leaving the block early, id names the view that was not found.
    int id;
    missingId: {
      // If this first lookup fails, id still holds iconImage's id, so the message names it and
      // badgeImage and the later views are not searched.
      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.badgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all four lookups succeed.
      return new AdapterGameCenterItemBinding((ConstraintLayout) rootView, iconImage, badgeImage,
          infoLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
