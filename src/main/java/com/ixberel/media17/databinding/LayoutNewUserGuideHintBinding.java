/*
 * Binds a layout whose root is itself the hint TextView, so getRoot and hintText return the same
 * view. The one-argument inflate delegates with no parent and no attaching. bind only checks for
 * null and casts the root, with no lookup by id.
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

public final class LayoutNewUserGuideHintBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView hintText;

  private LayoutNewUserGuideHintBinding(@NonNull TextView rootView, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewUserGuideHintBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attach false, the new view is returned unattached and the caller
    // places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewUserGuideHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_new_user_guide_hint, parent, false);
    // attachToParent true needs a non-null parent, or addView fails; the one-argument overload
    // never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewUserGuideHintBinding bind(@NonNull View rootView) {
    // Turns a null argument into a NullPointerException named rootView instead of a failure at the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    TextView hintText = (TextView) rootView;

    return new LayoutNewUserGuideHintBinding((TextView) rootView, hintText);
  }
}
