/*
 * Binds a LinearLayout-rooted layout that holds one required TextView, descriptionText. inflate
 * creates the layout, and bind wraps an existing tree.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewLivePreparingHashTagDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  private ViewLivePreparingHashTagDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates layout 2131494621, passing parent only for layout params. It adds the root by hand
   * when attachToParent is true, which then needs a non-null parent, and binds the result.
   */
  @NonNull
  public static ViewLivePreparingHashTagDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131494621, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLivePreparingHashTagDescriptionBinding bind(@NonNull View rootView) {
    // A single lookup needs no labeled block. A missing view throws at once with its resource
    // name, and the root is cast to LinearLayout only after the child is found.
    TextView descriptionText = ViewBindings.findChildViewById(rootView, 2131298473);
    if (descriptionText == null) {
      String missingId = rootView.getResources().getResourceName(2131298473);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ViewLivePreparingHashTagDescriptionBinding((LinearLayout) rootView, descriptionText);
  }
}
