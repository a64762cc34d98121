/*
 * Binds a layout whose root is itself a CarouselView. bind does no child lookup and only checks
 * and casts the root, so rootView and carousel hold the same object.
 */
package com.ixberel.media17.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.modules.common.ui.CarouselView;

public final class LayoutBuyPagerViewV2Binding implements ViewBinding {
  @NonNull
  private final CarouselView rootView;

  @NonNull
  public final CarouselView carousel;

  private LayoutBuyPagerViewV2Binding(@NonNull CarouselView rootView,
      @NonNull CarouselView carousel) {
    this.rootView = rootView;
    this.carousel = carousel;
  }

  @Override
  @NonNull
  public CarouselView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBuyPagerViewV2Binding bind(@NonNull View rootView) {
    // An explicit null check, because no findChildViewById call happens that could fail first on a
    // null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CarouselView fails at this cast with a ClassCastException.
    CarouselView carousel = (CarouselView) rootView;

    return new LayoutBuyPagerViewV2Binding((CarouselView) rootView, carousel);
  }
}
