/*
 * Binds the view_energy_progress layout: a FrameLayout root holding a ProgressBar, an
 * AppCompatImageView icon and a value TextView. inflate creates the tree and passes its root to
 * bind. bind finds the three children by id in the order progressBar, icon, value, then builds the
 * binding or throws, naming the first one missing.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ViewEnergyProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView value;

  /**
   * The parameter order, progressBar then icon, differs from the field declarations. Because the
   * two types differ, a swapped call in bind would not compile.
   */
  private ViewEnergyProgressBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull AppCompatImageView icon, @NonNull TextView value) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.icon = icon;
    this.value = value;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEnergyProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached yields the layout root that bind needs; addView attaches it afterwards
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_energy_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEnergyProgressBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    missingId: {
      id = 2131300681;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131300691;
      // The lookup result is assigned to AppCompatImageView, so a view of another class with this
      // id throws ClassCastException here rather than returning null.
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131300697;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new ViewEnergyProgressBinding((FrameLayout) rootView, progressBar, icon, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
