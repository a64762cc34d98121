package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for a FrameLayout root with an avatar, a nested status FrameLayout, two text views and a
 * divider view.
 */
public final class LayoutGroupCallMemberBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivMute;

  @NonNull
  public final FrameLayout statusFrame;

  @NonNull
  public final TextView tvRole;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final View dividerView;

  private LayoutGroupCallMemberBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivMute, @NonNull FrameLayout statusFrame,
      @NonNull TextView tvRole, @NonNull TextView tvUserName, @NonNull View dividerView) {
    this.rootView = rootView;
    this.ivMute = ivMute;
    this.statusFrame = statusFrame;
    this.tvRole = tvRole;
    this.tvUserName = tvUserName;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupCallMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from XML produce no LayoutParams. The
    // caller must supply them when attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupCallMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131494071, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupCallMemberBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131299114;
      AppCompatImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = 2131299296;
      FrameLayout statusFrame = ViewBindings.findChildViewById(rootView, id);
      if (statusFrame == null) {
        break missingId;
      }

      id = 2131302674;
      TextView tvRole = ViewBindings.findChildViewById(rootView, id);
      if (tvRole == null) {
        break missingId;
      }

      id = 2131302720;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = 2131302991;
      // dividerView is typed as plain View, so a view of any class under this id satisfies the
      // lookup.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      return new LayoutGroupCallMemberBinding((FrameLayout) rootView, ivMute, statusFrame,
          tvRole, tvUserName, dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
