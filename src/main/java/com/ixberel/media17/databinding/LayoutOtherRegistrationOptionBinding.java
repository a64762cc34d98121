/*
 * Exposes a plain View root through the ViewBinding contract. getRoot returns whatever the
 * rootView field holds, and the class has no inflate or bind method.
 */
package com.ixberel.media17.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutOtherRegistrationOptionBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
