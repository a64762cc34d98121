/*
 * Declares a binding with a NestedScrollView root field and a getter returning it, without factory
 * methods or child fields.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class FragmentSignInIntroBinding implements ViewBinding {
  @NonNull
  private NestedScrollView rootView;

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }
}
