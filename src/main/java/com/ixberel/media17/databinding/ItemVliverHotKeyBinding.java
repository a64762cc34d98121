/*
 * Binds a layout made of a single TextView: the root is itself the hotKey view, so hotKey and
 * getRoot() return the same object.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemVliverHotKeyBinding implements ViewBinding {
  @NonNull
  public final TextView hotKey;

  @NonNull
  private final TextView rootView;

  private ItemVliverHotKeyBinding(@NonNull TextView rootView, @NonNull TextView hotKey) {
    this.rootView = rootView;
    this.hotKey = hotKey;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVliverHotKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the root to parent only when asked. parent must be
    // non-null in that case.
    View root = inflater.inflate(2131494005, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVliverHotKeyBinding bind(@NonNull View rootView) {
    // A null root would otherwise pass through the cast unchanged. This check fails at once, with
    // "rootView" as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView hotKey = (TextView) rootView;

    return new ItemVliverHotKeyBinding(hotKey, hotKey);
  }
}
