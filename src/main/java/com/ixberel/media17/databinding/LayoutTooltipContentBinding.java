/*
 * Binds a tooltip layout whose root is a single TextView, so no child lookups are needed.
 * inflate(inflater) delegates to the three-argument form with no parent and no attaching, and bind
 * wraps the given root directly.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class LayoutTooltipContentBinding implements ViewBinding {
  @NonNull
  public final TextView content;

  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView label;

  private LayoutTooltipContentBinding(@NonNull TextView rootView, @NonNull TextView label) {
    this.rootView = rootView;
    this.label = label;
    this.content = this.rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTooltipContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTooltipContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131494177, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTooltipContentBinding bind(@NonNull View rootView) {
    // This explicit check throws a NullPointerException with the message rootView before either
    // cast can run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // label, content and the root all end up as the same TextView object, so setting text through
    // any one of them changes the other two.
    TextView label = (TextView) rootView;

    return new LayoutTooltipContentBinding((TextView) rootView, label);
  }
}
