/*
 * Gives typed references to the activity_register_phone layout: two child frames and an included
 * title bar. inflate builds the layout and hands its root to bind. bind looks up the frames first
 * and the title bar last, stopping at the first absent view with an exception that names its id.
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

import com.ixberel.media17.R;

public final class ActivityRegisterPhoneBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameFirst;

  @NonNull
  public final FrameLayout frameSecond;

  /**
   * Holds the included bar as a LayoutRegisterTitleBarBinding, built from the register_title_bar
   * view rather than a title_bar view.
   */
  @NonNull
  public final LayoutRegisterTitleBarBinding titleBar;

  /**
   * Private, so instances come only from bind after all three lookups succeed.
   */
  private ActivityRegisterPhoneBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameFirst, @NonNull FrameLayout frameSecond,
      @NonNull LayoutRegisterTitleBarBinding titleBar) {
    this.rootView = rootView;
    this.frameFirst = frameFirst;
    this.frameSecond = frameSecond;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterPhoneBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.frame_first;
      FrameLayout frameFirst = ViewBindings.findChildViewById(rootView, id);
      if (frameFirst == null) {
        break missingId;
      }

      id = R.id.frame_second;
      FrameLayout frameSecond = ViewBindings.findChildViewById(rootView, id);
      if (frameSecond == null) {
        break missingId;
      }

      // Because this lookup is last, a missing title bar is reported only if both frames were
      // found.
      id = R.id.register_title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested binding is created only after its view is confirmed present.
      LayoutRegisterTitleBarBinding binding_titleBar = LayoutRegisterTitleBarBinding.bind(titleBar);

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ActivityRegisterPhoneBinding((FrameLayout) rootView, frameFirst, frameSecond,
          binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
