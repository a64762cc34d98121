/*
 * Exposes a FragmentContainerView as the root of a view binding; getRoot returns the stored field
 * and binds no child views.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;

public final class FragmentNewExploreBinding implements androidx.viewbinding.ViewBinding {

  @NonNull
  private androidx.fragment.app.FragmentContainerView rootView;

  @NonNull
  @Override
  public androidx.fragment.app.FragmentContainerView getRoot() {
    return rootView;
  }

}
