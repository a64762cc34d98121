/*
 * Wraps a root view of the IconStyle type in a ViewBinding, exposing it both as the root and as
 * the iconStyle field.
 */
package com.ixberel.media17.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.modules.marquee.customview.IconStyle;

public final class LayoutMarqueeIconViewBinding implements ViewBinding {
  @NonNull
  private final IconStyle rootView;

  @NonNull
  public final IconStyle iconStyle;

  private LayoutMarqueeIconViewBinding(@NonNull IconStyle rootView, @NonNull IconStyle iconStyle) {
    this.rootView = rootView;
    this.iconStyle = iconStyle;
  }

  @Override
  @NonNull
  public IconStyle getRoot() {
    return rootView;
  }

  /**
   * No child lookup happens: the root itself is cast to IconStyle and stored in both fields. A
   * null root throws NullPointerException with the argument name, and a root of another type
   * throws ClassCastException.
   */
  @NonNull
  public static LayoutMarqueeIconViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    IconStyle iconStyle = (IconStyle) rootView;

    return new LayoutMarqueeIconViewBinding((IconStyle) rootView, iconStyle);
  }
}
