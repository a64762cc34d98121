/*
 * Binds a layout whose root is itself a TextView and exposes that view as tagText. There are no
 * child lookups, so bind only checks for a null root and casts it.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemEventTagBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tagText;

  private ItemEventTagBinding(@NonNull TextView rootView, @NonNull TextView tagText) {
    this.rootView = rootView;
    this.tagText = tagText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493823, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventTagBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this null check is the only failure bind reports by message.
    // A non-TextView root still fails on the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tagText is the root view, not a child, so getRoot and tagText return the same TextView.
    TextView tagText = (TextView) rootView;

    return new ItemEventTagBinding((TextView) rootView, tagText);
  }
}
