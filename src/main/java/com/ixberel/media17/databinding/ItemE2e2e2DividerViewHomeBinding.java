/*
 * Wraps a divider layout whose LinearLayout root is the whole binding. inflate builds it from
 * item_e2e2e2_divider_view_home, and bind only casts the root, with no child lookups.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.R;

public final class ItemE2e2e2DividerViewHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  private ItemE2e2e2DividerViewHomeBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemE2e2e2DividerViewHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the LinearLayout itself is returned; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_e2e2e2_divider_view_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemE2e2e2DividerViewHomeBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what stops a null root from being stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemE2e2e2DividerViewHomeBinding((LinearLayout) rootView);
  }
}
