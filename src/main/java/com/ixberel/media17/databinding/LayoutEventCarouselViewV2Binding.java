/*
 * Binds a layout whose root is itself an EventCarouselView, with no child lookups. bind casts the
 * given view and stores it twice, as the private root and as eventCarouselView, so both names
 * reach the same object.
 */
package com.ixberel.media17.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.fragment.live.ui.view.EventCarouselView;

public final class LayoutEventCarouselViewV2Binding implements ViewBinding {
  @NonNull
  private final EventCarouselView rootView;

  @NonNull
  public final EventCarouselView eventCarouselView;

  private LayoutEventCarouselViewV2Binding(@NonNull EventCarouselView rootView,
      @NonNull EventCarouselView view) {
    this.rootView = rootView;
    this.eventCarouselView = view;
  }

  @Override
  @NonNull
  public EventCarouselView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEventCarouselViewV2Binding bind(@NonNull View rootView) {
    // The @NonNull annotation alone does not stop a null argument, so it is rejected explicitly
    // with the parameter name as the message.
    if (rootView == null) {
          throw new NullPointerException("rootView");
        }

        // A root of any other type fails this cast with ClassCastException.
        EventCarouselView view = (EventCarouselView) rootView;

        return new LayoutEventCarouselViewV2Binding((EventCarouselView) rootView, view);
  }
}
