/*
 * Exposes a NestedScrollView as the root of a view binding; getRoot returns the stored rootView
 * field and binds no child views.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;

public final class FragmentMlevelInstructionDialogBinding implements androidx.viewbinding.ViewBinding {

  @NonNull
  private androidx.core.widget.NestedScrollView rootView;

  @NonNull
  @Override
  public androidx.core.widget.NestedScrollView getRoot() {
    return rootView;
  }
}
