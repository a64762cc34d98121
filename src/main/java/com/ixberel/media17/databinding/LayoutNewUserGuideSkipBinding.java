/*
 * Binds a layout whose root is itself the skip TextView, so getRoot and skipText return the same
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

public final class LayoutNewUserGuideSkipBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView skipText;

  private LayoutNewUserGuideSkipBinding(@NonNull TextView rootView, @NonNull TextView skipText) {
    this.rootView = rootView;
    this.skipText = skipText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewUserGuideSkipBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attach false, the new view is returned unattached and the caller
    // places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewUserGuideSkipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_new_user_guide_skip, parent, false);
    // attachToParent true needs a non-null parent, or addView fails; the one-argument overload
    // never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewUserGuideSkipBinding bind(@NonNull View rootView) {
    // Turns a null argument into a NullPointerException named rootView instead of a failure at the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    TextView skipText = (TextView) rootView;

    return new LayoutNewUserGuideSkipBinding((TextView) rootView, skipText);
  }
}
