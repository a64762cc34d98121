/*
 * Binds a LinearLayout-rooted layout to its nested title bar binding and an IjkVideoView. The
 * inflate overloads build the view tree and pass its root to bind. bind finds the two children in
 * order and throws NullPointerException naming the first one it cannot find.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

public final class ActivityPreviewVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final IjkVideoView videoView;

  private ActivityPreviewVideoBinding(@NonNull LinearLayout rootView,
      @NonNull TitleBarBinding titleBar, @NonNull IjkVideoView videoView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131492955, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewVideoBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it on the child that was not found.
    missingId: {
      id = 2131298821;
      View titleBar = ViewBindings.findChildViewById(rootView, 2131298821);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar view is wrapped as a TitleBarBinding before the video view is looked up.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = 2131303013;
      IjkVideoView videoView = ViewBindings.findChildViewById(rootView, 2131303013);
      if (videoView == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a LinearLayout.
      return new ActivityPreviewVideoBinding((LinearLayout) rootView, binding_titleBar, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
