/*
 * Binds the fragment_limit_gift_help layout, whose root is a FrameLayout, and holds no child
 * views; inflate builds the tree, and bind only checks and casts the root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.R;

public final class FragmentLimitGiftHelpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentLimitGiftHelpBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLimitGiftHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_limit_gift_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLimitGiftHelpBinding bind(@NonNull View rootView) {
    // A null root fails here with the parameter name as the message, before the cast; a root that
    // is not a FrameLayout fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentLimitGiftHelpBinding((FrameLayout) rootView);
  }
}
