/*
 * Binds a layout whose root is a FrameLayout holding one nested FrameLayout, exposed as
 * contentFrame. inflate builds the tree and passes it to bind, which makes a single lookup and
 * throws a NullPointerException naming the ID if that view is absent.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPrivateMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  private DialogPrivateMessageBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivateMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout root; the manual add needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(2131493340, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivateMessageBinding bind(@NonNull View rootView) {
    // With only one required view there is no missingId variable; the same ID is used directly in
    // the lookup and in the error message.
    FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, 2131297079);
    if (contentFrame == null) {
      String missingResourceName = rootView.getResources().getResourceName(2131297079);
      throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    // The root is cast to FrameLayout after the child check, so a root of another type yields
    // ClassCastException rather than the missing-view message.
    return new DialogPrivateMessageBinding((FrameLayout) rootView, contentFrame);
  }
}
