/*
 * Wraps a layout whose root is itself a RecyclerView. inflate builds the tree and bind casts the
 * root, with no children to look up, so getRoot is the only access the binding offers.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentSearchResultAllBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private FragmentSearchResultAllBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchResultAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so that bind receives the inflated view and not parent; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(2131493628, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchResultAllBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so this check makes a null argument fail with the
    // message rootView instead of later inside the constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root that is not a RecyclerView throws ClassCastException here.
    return new FragmentSearchResultAllBinding((RecyclerView) rootView);
  }
}
