/*
 * Uses a TextView as the whole binding root, returned from getRoot; there are no child views to
 * bind.
 */
package com.ixberel.media17.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemAdminOptionViewBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
