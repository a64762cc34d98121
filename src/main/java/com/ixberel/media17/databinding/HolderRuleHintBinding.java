/*
 * The root is itself a TextView, returned by getRoot for ViewBinding; no factories or child fields
 * are declared.
 */
package com.ixberel.media17.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HolderRuleHintBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
