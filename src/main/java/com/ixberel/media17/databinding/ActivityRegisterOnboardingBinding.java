/*
 * Gives typed references to the activity_register_onboarding layout. It requires two child views
 * and also exposes the FrameLayout root itself. inflate builds the layout and passes its root to
 * bind. bind looks up each child in turn and throws naming the first absent id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ActivityRegisterOnboardingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * The same object as rootView, exposed publicly because rootView is private.
   */
  @NonNull
  public final FrameLayout rootFrame;

  /**
   * Typed as ProgressBar but found under the progress_bar id.
   */
  @NonNull
  public final ProgressBar progressLayout;

  /**
   * Private, so only bind creates instances, after checking both children.
   */
  private ActivityRegisterOnboardingBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressLayout, @NonNull FrameLayout contentFrame,
      @NonNull FrameLayout rootFrame) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.progressLayout = progressLayout;
    this.rootFrame = rootFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // A failed lookup here leaves id as R.id.progress_bar for the error message; a failure on
      // the next lookup leaves R.id.content_frame.
      id = R.id.progress_bar;
      ProgressBar progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // Not looked up: the root is cast directly, so this cast throws ClassCastException if the
      // root is not a FrameLayout.
      FrameLayout rootFrame = (FrameLayout) rootView;

      // Both the rootView and the rootFrame arguments are the same root object.
      return new ActivityRegisterOnboardingBinding((FrameLayout) rootView, progressLayout,
          contentFrame, rootFrame);
    }
    // Builds the error message from the resource name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
