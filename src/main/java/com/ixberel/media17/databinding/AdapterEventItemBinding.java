/*
 * Binds an event list row whose root is a ConstraintLayout. bind looks up the required children in
 * a fixed order (innerLayout, titleText, iconImage, badgeImage, bottomLayout,
 * hotInverseRoundedView, footerLayout) and stops at the first it cannot find, turning that id into
 * a resource name for the thrown exception. The hotInverseRoundedView child is wrapped in its own
 * nested binding, and contentLayout is the root itself rather than a child. After storing these,
 * the constructor fills seven more fields by searching the root with findViewById.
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

public final class AdapterEventItemBinding implements ViewBinding {
  /**
   * These seven views are not constructor parameters; the constructor looks each one up under the
   * root by id.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout eventMask;

  @NonNull
  public final android.widget.LinearLayout tagsList;

  @NonNull
  public final android.widget.LinearLayout bannerInfoLayout;

  @NonNull
  public final android.widget.TextView eventCountdown;

  @NonNull
  public final android.widget.ImageView eventEndImage;

  @NonNull
  public final android.widget.ImageView eventImage;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout eventContainer;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout innerLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final LayoutHotInverseRoundedViewR10Binding hotInverseRoundedView;

  @NonNull
  public final LinearLayout footerLayout;

  private AdapterEventItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout innerLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView titleText, @NonNull ImageView iconImage, @NonNull ImageView badgeImage,
      @NonNull ConstraintLayout bottomLayout,
      @NonNull LayoutHotInverseRoundedViewR10Binding hotInverseRoundedView,
      @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.innerLayout = innerLayout;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.badgeImage = badgeImage;
    this.bottomLayout = bottomLayout;
    this.hotInverseRoundedView = hotInverseRoundedView;
    this.footerLayout = footerLayout;
    // The required views are stored first; the fields from here on are found with findViewById
    // under the root, and the missing-view check in bind does not cover them.
    this.eventContainer = this.rootView.findViewById(com.ixberel.media17.R.id.event_container);
    this.eventImage = this.rootView.findViewById(com.ixberel.media17.R.id.event_image);
    this.eventEndImage = this.rootView.findViewById(com.ixberel.media17.R.id.event_end_image);
    this.eventCountdown = this.rootView.findViewById(com.ixberel.media17.R.id.event_countdown);
    this.bannerInfoLayout = this.rootView.findViewById(com.ixberel.media17.R.id.banner_info_layout);
    this.tagsList = this.rootView.findViewById(com.ixberel.media17.R.id.tags_list);
    this.eventMask = this.rootView.findViewById(com.ixberel.media17.R.id.event_mask);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching happens through the
    // explicit addView below, before bind runs.
    View root = inflater.inflate(2131493009, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterEventItemBinding bind(@NonNull View rootView) {
    // On leaving the block early, id names the view that was not found.
    int id;
    // Lookups run in this order and stop at the first failure, so only one missing view is
    // reported even when several are absent; views after it are never searched.
    missingId: {
      id = R.id.innerLayout;
      LinearLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }

      // contentLayout is cast from the root rather than searched for, so it is always the same
      // object as rootView and needs no null check.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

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

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.hotInverseRoundedView;
      View hotInverseRoundedView = ViewBindings.findChildViewById(rootView, id);
      if (hotInverseRoundedView == null) {
        break missingId;
      }
      // The found child goes straight to the nested binding's own bind, whose checks run before
      // footerLayout is looked up.
      LayoutHotInverseRoundedViewR10Binding binding_hotInverseRoundedView = LayoutHotInverseRoundedViewR10Binding.bind(hotInverseRoundedView);

      id = R.id.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      return new AdapterEventItemBinding((ConstraintLayout) rootView, innerLayout,
          contentLayout, titleText, iconImage, badgeImage, bottomLayout,
          binding_hotInverseRoundedView, footerLayout);
    }
    // Reached only through a break; getResourceName turns the recorded id into its resource name,
    // which is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
