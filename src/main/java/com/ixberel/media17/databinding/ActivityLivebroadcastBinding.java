/*
 * Exposes the project's RelativeSlideLayout as the root of a ViewBinding, and getRoot returns the
 * rootView field unchanged.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.view.RelativeSlideLayout;

public final class ActivityLivebroadcastBinding implements ViewBinding {
  @NonNull
  private RelativeSlideLayout rootView;

  @Override
  @NonNull
  public RelativeSlideLayout getRoot() {
    return rootView;
  }
}
