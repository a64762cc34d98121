/*
 * Binds partial_video_chat, a FrameLayout whose one required child is a VideoChatGroupCallLayout.
 * inflate creates the tree and bind finds chat_layout, throwing a NullPointerException that names
 * it when it is absent. The private constructor then stores both views.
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
import com.ixberel.media17.modules.videochatstream.customview.VideoChatGroupCallLayout;

/**
 * Binding of layout partial_video_chat: the FrameLayout root and 1 child view that its callers read.
 */
public final class PartialVideoChatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoChatGroupCallLayout chatLayout;

  private PartialVideoChatBinding(@NonNull FrameLayout rootView, @NonNull VideoChatGroupCallLayout chatLayout) {
    this.rootView = rootView;
    this.chatLayout = chatLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialVideoChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialVideoChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout root; attaching with a non-null parent is
    // done by hand below.
    View root = inflater.inflate(R.layout.partial_video_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialVideoChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chat_layout;
      // The result type comes from the variable, so a chat_layout view of another class fails with
      // ClassCastException instead of the missing-view error.
      VideoChatGroupCallLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new PartialVideoChatBinding((FrameLayout) rootView, chatLayout);
    }
    // With only one lookup in the block, id here is always R.id.chat_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
