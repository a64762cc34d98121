/*
 * Binds a row with no child views of interest: the root LinearLayout is the only view held.
 * inflate creates the view unattached, optionally adds it to the parent, and passes it to bind.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class AdapterEventSeperationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AdapterEventSeperationBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterEventSeperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493010, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterEventSeperationBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // bind only casts the root; no child lookup can fail, and a root that is not a LinearLayout
    // fails with a ClassCastException.
    return new AdapterEventSeperationBinding((LinearLayout) rootView);
  }
}
