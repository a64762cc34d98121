/*
 * Binds a LinearLayout root. inflate builds it from a layout resource, and bind wraps it without
 * searching for any child view.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class LayoutGiftComboViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout comboLayout;

  private LayoutGiftComboViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout comboLayout) {
    this.rootView = rootView;
    this.comboLayout = comboLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGiftComboViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout parameters only. Attaching is left to the explicit
    // addView below.
    View root = inflater.inflate(2131494067, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGiftComboViewBinding bind(@NonNull View rootView) {
    // Casting null would succeed without error, so this check is what rejects a null root, with
    // the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // comboLayout is the root itself, so this field and getRoot return the same LinearLayout.
    LinearLayout comboLayout = (LinearLayout) rootView;

    return new LayoutGiftComboViewBinding((LinearLayout) rootView, comboLayout);
  }
}
