/*
 * Wraps the layout_live_broadcast_energy_rank_end_acquisition tree and exposes only its
 * FrameLayout root, with no child lookups. The one-argument inflate delegates with a null parent
 * and no attach. The three-argument form inflates and optionally adds the root to parent. Both end
 * in bind, which rejects null and casts.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.R;

/**
 * Binding of layout layout_live_broadcast_energy_rank_end_acquisition: the FrameLayout root.
 */
public final class LayoutLiveBroadcastEnergyRankEndAcquisitionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutLiveBroadcastEnergyRankEndAcquisitionBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveBroadcastEnergyRankEndAcquisitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveBroadcastEnergyRankEndAcquisitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the new root; with true the inflater would return parent
    // instead, which bind could not treat as this layout's root.
    View root = inflater.inflate(R.layout.layout_live_broadcast_energy_rank_end_acquisition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveBroadcastEnergyRankEndAcquisitionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutLiveBroadcastEnergyRankEndAcquisitionBinding((FrameLayout) rootView);
  }
}
