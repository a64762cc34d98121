package com.ixberel.media17.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Satisfies ViewBinding for a root typed as a plain View; getRoot returns the private root field
 * as it stands.
 */
public final class ViewPnHintBinding implements ViewBinding {
  @NonNull
  private View root;

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
