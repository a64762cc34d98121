/*
 * Binds a layout made of a single TextView root with no children to look up. inflate builds it
 * from a layout resource, adds it to parent when asked, and calls bind. bind wraps the root after
 * an explicit null check.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class LayoutErrorMsgBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutErrorMsgBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutErrorMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the TextView itself, not parent, comes back and reaches bind.
    View root = inflater.inflate(2131494056, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutErrorMsgBinding bind(@NonNull View rootView) {
    if (rootView == null) {
          throw new NullPointerException("rootView");
        }

        // Any root that is not a TextView fails here with ClassCastException.
        return new LayoutErrorMsgBinding((TextView) rootView);
  }
}
