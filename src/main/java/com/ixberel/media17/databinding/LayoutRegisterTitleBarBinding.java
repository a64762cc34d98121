/*
 * Wraps an already inflated title bar so callers keep direct references to its RelativeLayout root
 * and four required child views. bind is the only way to build an instance. It looks up each child
 * below the root in a fixed order and stops at the first one missing. The root object fills both
 * getRoot's value and the titleBar field.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.ui.view.feedback.FeedbackImageView;

public final class LayoutRegisterTitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View container;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final FeedbackImageView feedbackImage;

  @NonNull
  public final RelativeLayout titleBar;

  private LayoutRegisterTitleBarBinding(@NonNull RelativeLayout rootView, @NonNull View container,
      @NonNull View divider1, @NonNull View divider2, @NonNull FeedbackImageView feedbackImage,
      @NonNull RelativeLayout titleBar) {
    this.rootView = rootView;
    this.container = container;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.feedbackImage = feedbackImage;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRegisterTitleBarBinding bind(@NonNull View rootView) {
    // A failed lookup leaves its id in place for the error message below.
    int id;
    // The labeled block lets any failed lookup jump to the shared error code after it. The block
    // ends in a return, so that code runs only after a break.
    missingId: {
      id = 2131300938;
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131300939;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = 2131300940;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = 2131300941;
      FeedbackImageView feedbackImage = ViewBindings.findChildViewById(rootView, id);
      if (feedbackImage == null) {
        break missingId;
      }

      // The root is the title bar, so it is cast rather than looked up, because findChildViewById
      // searches only below the root. A root of another type throws ClassCastException here.
      RelativeLayout titleBar = (RelativeLayout) rootView;

      return new LayoutRegisterTitleBarBinding(titleBar, container, divider1,
          divider2, feedbackImage, titleBar);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. If the
    // id is unknown, it throws Resources.NotFoundException itself.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
