/*
 * Wraps an already built NormalStyle view as a ViewBinding without any child lookups, so getRoot
 * and the normalStyle field return the same object.
 */
package com.ixberel.media17.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.modules.marquee.customview.NormalStyle;

public final class LayoutMarqueeNormalViewBinding implements ViewBinding {
  @NonNull
  private final NormalStyle rootView;

  @NonNull
  public final NormalStyle normalStyle;

  private LayoutMarqueeNormalViewBinding(@NonNull NormalStyle rootView,
      @NonNull NormalStyle normalStyle) {
    this.rootView = rootView;
    this.normalStyle = normalStyle;
  }

  @Override
  @NonNull
  public NormalStyle getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMarqueeNormalViewBinding bind(@NonNull View rootView) {
    // The explicit check turns a null argument into a NullPointerException named rootView rather
    // than a failure at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a NormalStyle fails here with ClassCastException.
    NormalStyle normalStyle = (NormalStyle) rootView;

    return new LayoutMarqueeNormalViewBinding((NormalStyle) rootView, normalStyle);
  }
}
