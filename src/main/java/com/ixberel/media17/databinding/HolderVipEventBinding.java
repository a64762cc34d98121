/*
 * Binds the VIP event layout under a ConstraintLayout root. bind checks for the badge image and
 * throws NullPointerException naming its id if it is missing. The constructor then fills
 * eventImageView with an unchecked findViewById on the root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class HolderVipEventBinding implements ViewBinding {
  /**
   * This field is set by findViewById in the constructor, so bind never checks that it exists.
   */
  @NonNull
  public final android.widget.ImageView eventImageView;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivVipEventBadge;

  private HolderVipEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivVipEventBadge) {
    this.rootView = rootView;
    this.ivVipEventBadge = ivVipEventBadge;
    // This runs after rootView is assigned, because the search starts there; findViewById returns
    // null rather than throwing when event_image_view is absent.
    this.eventImageView = this.rootView.findViewById(com.ixberel.media17.R.id.event_image_view);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderVipEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; whether to attach is decided below.
    View root = inflater.inflate(R.layout.holder_vip_event, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderVipEventBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The only checked view is the badge, so a failure always names R.id.iv_vip_event_badge.
    missingId: {
      id = R.id.iv_vip_event_badge;
      AppCompatImageView ivVipEventBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivVipEventBadge == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new HolderVipEventBinding((ConstraintLayout) rootView, ivVipEventBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
