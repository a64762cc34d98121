/*
 * Binds a sliding tab layout whose root is itself the tab's TextView, so both fields refer to one
 * view; inflate builds it from the layout resource and bind only checks and casts the root.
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

public final class ViewerSlidingTabBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tabText;

  private ViewerSlidingTabBinding(@NonNull TextView rootView, @NonNull TextView tabText) {
    this.rootView = rootView;
    this.tabText = tabText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerSlidingTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewer_sliding_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerSlidingTabBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so this explicit check gives a named error for a null
    // root before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed: the text view is the root, and the cast throws if it is not a
    // TextView.
    TextView tabText = (TextView) rootView;

    return new ViewerSlidingTabBinding((TextView) rootView, tabText);
  }
}
