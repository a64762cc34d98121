/*
 * Gives typed references to the activity_report_issues layout: an included title bar, a submit
 * button and a message text. inflate builds the layout and passes its root to bind. bind looks up
 * the title bar first and then the two other views. It throws at the first absent view, naming its
 * id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ActivityReportIssuesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView messageText;

  /**
   * The included bar held as its own binding, built from the title_bar view.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  /**
   * Private, so only bind creates instances. The title bar comes first in the parameters because
   * bind looks it up first.
   */
  private ActivityReportIssuesBinding(@NonNull FrameLayout rootView,
      @NonNull TitleBarBinding titleBar, @NonNull Button submitButton,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.messageText = messageText;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportIssuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportIssuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_report_issues, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportIssuesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Because this lookup is first, a missing title bar is reported even if the other two views
      // are also absent.
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested binding is built before submit_button is looked up.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ActivityReportIssuesBinding((FrameLayout) rootView, binding_titleBar, submitButton,
          messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
