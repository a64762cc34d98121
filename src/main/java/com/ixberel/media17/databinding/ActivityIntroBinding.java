/*
 * Binds the intro layout, a FrameLayout root with a container, a start button, a description text
 * and skip and next buttons, into typed fields. inflate builds the tree from the activity_intro
 * layout and hands the root to bind. bind checks the five children in order, throws on the first
 * one that is absent, and casts the root to FrameLayout only once they all exist.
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

public final class ActivityIntroBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Button startButton;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final Button skipBtn;

  @NonNull
  public final Button nextBtn;

  private ActivityIntroBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull Button startButton, @NonNull TextView descriptionText, @NonNull Button skipBtn, @NonNull Button nextBtn) {
    this.rootView = rootView;
    this.container = container;
    this.startButton = startButton;
    this.descriptionText = descriptionText;
    this.skipBtn = skipBtn;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The fully qualified R here and at the startButton and descriptionText ids is the same class
    // as the imported R.
    View root = inflater.inflate(com.ixberel.media17.R.layout.activity_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroBinding bind(@NonNull View rootView) {
    // On a missing view, id holds that view's id for the error message.
    int id;
    // The first three lookups share the labelled block and the single exception after it. For
    // example, if startButton is missing, id is R.id.startButton when the break runs, and the
    // message names it.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = com.ixberel.media17.R.id.startButton;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = com.ixberel.media17.R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // skipBtn and nextBtn throw directly with their own ids instead of breaking out, so a
      // missing skip_btn is reported before next_btn is looked up.
      Button skipBtn = ViewBindings.findChildViewById(rootView, R.id.skip_btn);
      if (skipBtn == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.skip_btn)));
      }
      Button nextBtn = ViewBindings.findChildViewById(rootView, R.id.next_btn);
      if (nextBtn == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.next_btn)));
      }
      return new ActivityIntroBinding((FrameLayout) rootView, container, startButton,
          descriptionText, skipBtn, nextBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
