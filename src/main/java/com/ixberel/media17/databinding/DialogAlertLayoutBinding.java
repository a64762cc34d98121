/*
 * Holds an AlertDialogLayout that getRoot returns as the ViewBinding root; it declares no child
 * views or factory methods.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AlertDialogLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogAlertLayoutBinding implements ViewBinding {
  @NonNull
  private AlertDialogLayout rootView;

  @Override
  @NonNull
  public AlertDialogLayout getRoot() {
    return rootView;
  }
}
