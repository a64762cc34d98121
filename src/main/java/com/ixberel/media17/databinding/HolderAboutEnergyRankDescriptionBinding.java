/*
 * Binds a layout whose root is itself a TextView, so there are no children to look up. inflate
 * creates the view and passes it to bind, which casts it and stores it twice.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.R;

public final class HolderAboutEnergyRankDescriptionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView descriptionText;

  private HolderAboutEnergyRankDescriptionBinding(@NonNull TextView rootView,
      @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderAboutEnergyRankDescriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_about_energy_rank_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderAboutEnergyRankDescriptionBinding bind(@NonNull View rootView) {
    // A null root fails with the message rootView before the cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // descriptionText is the root view itself, not a child, so getRoot and descriptionText return
    // the same TextView. A root of another type throws ClassCastException here.
    TextView descriptionText = (TextView) rootView;

    return new HolderAboutEnergyRankDescriptionBinding((TextView) rootView, descriptionText);
  }
}
