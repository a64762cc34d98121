/*
 * Exposes a FrameLayout root through ViewBinding.getRoot, which returns the stored rootView field,
 * and binds no other views.
 */
package com.ixberel.media17.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityTopicTabBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
