/*
 * Wraps the inflated gift_grid_levelup tree so callers reach it through getRoot. Both inflate
 * overloads end in bind, which checks only for null and casts the root. It looks up no child
 * views.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.R;

/**
 * Binding of layout gift_grid_levelup: the ConstraintLayout root.
 */
public final class GiftGridLevelupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private GiftGridLevelupBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftGridLevelupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root from its layout_
    // attributes, so the root has none until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftGridLevelupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the inflater size the root for that
    // parent. The add below runs only on request, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.gift_grid_levelup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftGridLevelupBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other class fails here with ClassCastException.
    return new GiftGridLevelupBinding((ConstraintLayout) rootView);
  }
}
