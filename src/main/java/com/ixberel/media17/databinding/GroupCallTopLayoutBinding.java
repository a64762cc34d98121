/*
 * Exposes a layout's root View through the ViewBinding getRoot contract, returning the rootView
 * field as stored.
 */
package com.ixberel.media17.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GroupCallTopLayoutBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
