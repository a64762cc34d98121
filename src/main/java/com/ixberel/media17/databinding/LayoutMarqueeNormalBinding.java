/*
 * Binds a FrameLayout marquee layout holding an inner FrameLayout container, an icon image and a
 * MarqueeTextView. The root is also exposed as wrapperLayout. The static inflate method creates
 * the layout and attaches it to a parent only on request. bind resolves the three children by ID
 * in field order and throws an exception naming the first ID it cannot find.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.marquee.customview.MarqueeTextView;

public final class LayoutMarqueeNormalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final MarqueeTextView marqueeText;

  @NonNull
  public final FrameLayout wrapperLayout;

  private LayoutMarqueeNormalBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerLayout, @NonNull ImageView iconImage,
      @NonNull MarqueeTextView marqueeText, @NonNull FrameLayout wrapperLayout) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.iconImage = iconImage;
    this.marqueeText = marqueeText;
    this.wrapperLayout = wrapperLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMarqueeNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument defers attachment, and addView attaches the root only when attachToParent
    // is true, which needs parent to be non-null.
    View root = inflater.inflate(2131494109, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run container, then icon, then marquee text. A failure at any step skips the
   * remaining lookups and jumps to the error.
   */
  @NonNull
  public static LayoutMarqueeNormalBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    missingId: {
      id = 2131299917;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = 2131299921;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131299923;
      MarqueeTextView marqueeText = ViewBindings.findChildViewById(rootView, id);
      if (marqueeText == null) {
        break missingId;
      }

      // wrapperLayout is not looked up; it is the root cast to FrameLayout, so it and rootView are
      // the same view. A root of another type fails with ClassCastException.
      FrameLayout wrapperLayout = (FrameLayout) rootView;

      return new LayoutMarqueeNormalBinding((FrameLayout) rootView, containerLayout, iconImage,
          marqueeText, wrapperLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
