/*
 * Binds the energy rank panel layout, a FrameLayout root with a rank image and a back view, into
 * typed fields. inflate builds R.layout.activity_energy_rank_panel and hands the root to bind. The
 * panel field is the root view itself, so panel and getRoot return the same object.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ActivityEnergyRankPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView rankImage;

  @NonNull
  public final FrameLayout panel;

  @NonNull
  public final View back;

  private ActivityEnergyRankPanelBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView rankImage, @NonNull FrameLayout panel, @NonNull View back) {
    this.rootView = rootView;
    this.rankImage = rankImage;
    this.panel = panel;
    this.back = back;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnergyRankPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnergyRankPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_energy_rank_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnergyRankPanelBinding bind(@NonNull View rootView) {
    // Each missing child throws at once with its own id in the message. rankImage is checked
    // first, so when both children are absent only rankImage is reported.
    ImageView rankImage = ViewBindings.findChildViewById(rootView, R.id.rankImage);
    if (rankImage == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rankImage)));
    }
    // The cast sits between the two lookups. A non-FrameLayout root that has a rankImage fails
    // here with ClassCastException before back is checked.
    FrameLayout panel = (FrameLayout) rootView;

    View back = ViewBindings.findChildViewById(rootView, R.id.back);
    if (back == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.back)));
    }
    return new ActivityEnergyRankPanelBinding((FrameLayout) rootView, rankImage, panel, back);
  }
}
