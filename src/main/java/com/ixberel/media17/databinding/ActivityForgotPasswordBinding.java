/*
 * Binds the forgot password layout, a LinearLayout root with a FrameLayout container, a back image
 * and a title text, into typed fields. inflate builds R.layout.activity_forgot_password and passes
 * the root to bind. bind checks the three children in order and throws naming the first one it
 * cannot find. The root is cast to LinearLayout only after all three lookups succeed.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatImageView backImage;

  @NonNull
  public final AppCompatTextView titleText;

  private ActivityForgotPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull AppCompatImageView backImage,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.backImage = backImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view joins parent in the next step, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // On a missing view, id holds that view's id for the error message.
    int id;
    missingId: {
      // The container id is written as a number rather than an R.id constant. The lookup and the
      // error path treat it like any other id, and getResourceName resolves it for the message.
      id = 2131298075;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.backImage;
      AppCompatImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ActivityForgotPasswordBinding((LinearLayout) rootView, container, backImage,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
