/*
 * Builds a binding for a ConstraintLayout holding a required icon, progress bar and title. inflate
 * creates the view tree and hands it to bind. bind resolves the three children in order and throws
 * a NullPointerException naming the first one missing.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutRisingStarSimplifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView title;

  private LayoutRisingStarSimplifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull ProgressBar progressBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.progressBar = progressBar;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRisingStarSimplifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets LayoutInflater derive layout params from
    // parent without adding the view. Attaching is done by hand below.
    View root = inflater.inflate(2131494144, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException. With
      // false, parent may be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRisingStarSimplifyBinding bind(@NonNull View rootView) {
    // A failed lookup leaves its id in place for the error message below.
    int id;
    // Each failed lookup breaks out of this block with id left at that view's id. For example, a
    // missing progress bar leaves the second id for the message.
    missingId: {
      id = 2131298664;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131300684;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131301889;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LayoutRisingStarSimplifyBinding((ConstraintLayout) rootView, icon, progressBar,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
