/*
 * Wraps a RelativeLayout root for the ViewBinding interface; getRoot simply returns the stored
 * rootView field, with nothing else bound.
 */
package com.ixberel.media17.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewerLivestreamPortraitBottomBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
