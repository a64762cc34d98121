/*
 * Holds a RelativeLayout as the root view that getRoot returns to callers of the ViewBinding
 * interface.
 */
package com.ixberel.media17.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AdapterDraftClipItemBinding implements ViewBinding {
  @NonNull
  private RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
