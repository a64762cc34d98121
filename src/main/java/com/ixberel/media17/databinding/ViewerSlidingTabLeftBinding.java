/*
 * Binds the left-hand sliding tab, whose root TextView serves as both the root and tabText; it has
 * the same structure as ViewerSlidingTabBinding but inflate reads a different layout resource.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.R;

public final class ViewerSlidingTabLeftBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tabText;

  private ViewerSlidingTabLeftBinding(@NonNull TextView rootView, @NonNull TextView tabText) {
    this.rootView = rootView;
    this.tabText = tabText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerSlidingTabLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the TextView itself, which bind casts; with true it
    // would return parent instead.
    View root = inflater.inflate(R.layout.viewer_sliding_tab_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerSlidingTabLeftBinding bind(@NonNull View rootView) {
    // An explicit check, since the annotation does not stop a null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tabText = (TextView) rootView;

    return new ViewerSlidingTabLeftBinding((TextView) rootView, tabText);
  }
}
