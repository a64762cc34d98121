/*
 * Binds a RelativeLayout row made of an avatar container, an avatar image and a MarqueeTextView.
 * The static inflate method creates the layout, optionally attaches it to a parent, and passes the
 * root to bind. bind finds the three children by ID and also exposes the root itself a second time
 * as containerLayout. It throws an exception naming the first ID that cannot be found.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.marquee.customview.MarqueeTextView;

public final class LayoutMarqueeAvatarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout avatarLayout;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final MarqueeTextView marqueeText;

  /**
   * This field refers to the same object as rootView, held under a second name.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  private LayoutMarqueeAvatarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout avatarLayout, @NonNull ImageView avatarImage,
      @NonNull MarqueeTextView marqueeText, @NonNull RelativeLayout containerLayout) {
    this.rootView = rootView;
    this.avatarLayout = avatarLayout;
    this.avatarImage = avatarImage;
    this.marqueeText = marqueeText;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMarqueeAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument defers attachment. With attachToParent true, addView attaches the root,
    // so parent must not be null on that path.
    View root = inflater.inflate(2131494106, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMarqueeAvatarBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    missingId: {
      id = 2131299910;
      RelativeLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = 2131299922;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131299923;
      MarqueeTextView marqueeText = ViewBindings.findChildViewById(rootView, id);
      if (marqueeText == null) {
        break missingId;
      }

      // No lookup happens here: the root is cast once for containerLayout and again for rootView,
      // so both fields hold the same RelativeLayout.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      return new LayoutMarqueeAvatarBinding((RelativeLayout) rootView, avatarLayout, avatarImage,
          marqueeText, containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
