/*
 * Binds a RelativeLayout layout holding an icon image, its FrameLayout container, a title text and
 * a badge FrameLayout. The root is also exposed as containerLayout. The static inflate method
 * creates the layout and optionally attaches it to a parent. bind resolves the four children by ID
 * in field order and throws an exception naming the first one missing.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutMarqueeIconBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final FrameLayout iconLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Like the other children, the badge container is required, so bind fails if the layout lacks
   * its ID.
   */
  @NonNull
  public final FrameLayout badgeLayout;

  @NonNull
  public final RelativeLayout containerLayout;

  private LayoutMarqueeIconBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconImage,
      @NonNull FrameLayout iconLayout, @NonNull TextView titleText,
      @NonNull FrameLayout badgeLayout, @NonNull RelativeLayout containerLayout) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.iconLayout = iconLayout;
    this.titleText = titleText;
    this.badgeLayout = badgeLayout;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMarqueeIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument defers attachment, and addView runs only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(2131494107, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMarqueeIconBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    missingId: {
      id = 2131297228;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131298604;
      FrameLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      // This is the same ID that LayoutMarqueeAvatarBinding and LayoutMarqueeNormalBinding use for
      // their MarqueeTextView, but here it is typed as a TextView.
      id = 2131299923;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131300770;
      FrameLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      // containerLayout is the root itself rather than a child, so it and rootView refer to the
      // same object.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      return new LayoutMarqueeIconBinding((RelativeLayout) rootView, iconImage, iconLayout,
          titleText, badgeLayout, containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
