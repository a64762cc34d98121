/*
 * Wraps a FrameLayout root that has no required children, exposing it both through getRoot and as
 * container.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutRockFilterItemSimplifyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private LayoutRockFilterItemSimplifyBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRockFilterItemSimplifyBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would produce a binding
    // whose two fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutRockFilterItemSimplifyBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}
