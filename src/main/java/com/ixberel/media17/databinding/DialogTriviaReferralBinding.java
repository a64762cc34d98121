/*
 * Exposes a ScrollView as this binding's root through the ViewBinding interface; getRoot returns
 * the stored rootView field.
 */
package com.ixberel.media17.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogTriviaReferralBinding implements ViewBinding {
  @NonNull
  private ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
