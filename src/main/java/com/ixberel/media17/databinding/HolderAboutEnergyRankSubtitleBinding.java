/*
 * Binds the holder_about_energy_rank_subtitle tree and exposes its TextView subtitle next to the
 * root. Every path, whether inflating or binding an existing view, ends in bind. bind either finds
 * the subtitle under the root and returns the binding, or throws a NullPointerException naming the
 * missing id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout holder_about_energy_rank_subtitle: the ConstraintLayout root and 1 child view that its callers read.
 */
public final class HolderAboutEnergyRankSubtitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView subtitle;

  private HolderAboutEnergyRankSubtitleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderAboutEnergyRankSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderAboutEnergyRankSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params while leaving
    // the add to the explicit step below.
    View root = inflater.inflate(R.layout.holder_about_energy_rank_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderAboutEnergyRankSubtitleBinding bind(@NonNull View rootView) {
    int id;
    // A null subtitle leaves the block with id equal to R.id.subtitle, which the code after the
    // block reports.
    missingId: {
      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here instead of the
      // missing-view exception.
      return new HolderAboutEnergyRankSubtitleBinding((ConstraintLayout) rootView, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
