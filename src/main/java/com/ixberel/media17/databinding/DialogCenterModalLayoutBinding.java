/*
 * Implements ViewBinding with just an AlertDialogLayout root field that getRoot returns, and has
 * no child fields or factories.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AlertDialogLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogCenterModalLayoutBinding implements ViewBinding {
  @NonNull
  private AlertDialogLayout rootView;

  @Override
  @NonNull
  public AlertDialogLayout getRoot() {
    return rootView;
  }
}
