/*
 * Exposes the RelativeLayout root of a dialog through the ViewBinding contract, whose one member,
 * getRoot, returns the rootLayout field.
 */
package com.ixberel.media17.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogFollowOnlyChatConfigBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootLayout;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }
}
