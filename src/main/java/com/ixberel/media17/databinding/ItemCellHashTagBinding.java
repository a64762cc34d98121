/*
 * Wraps a layout whose root is itself the DynamicHashtagView, so bind casts the given view once
 * and stores the same object as both root and hashTagView, with no child lookup.
 */
package com.ixberel.media17.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.modules.hashtag.ui.view.DynamicHashtagView;

public final class ItemCellHashTagBinding implements ViewBinding {
  @NonNull
  private final DynamicHashtagView root;

  @NonNull
  public final DynamicHashtagView hashTagView;

  private ItemCellHashTagBinding(@NonNull DynamicHashtagView root,
      @NonNull DynamicHashtagView hashTagView) {
    this.root = root;
    this.hashTagView = hashTagView;
  }

  @Override
  @NonNull
  public DynamicHashtagView getRoot() {
    return root;
  }

  @NonNull
  public static ItemCellHashTagBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this guard is what makes a null argument fail here, with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    DynamicHashtagView hashTagView = (DynamicHashtagView) rootView;

    return new ItemCellHashTagBinding((DynamicHashtagView) rootView, hashTagView);
  }
}
