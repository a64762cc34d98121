/*
 * Holds references into the layout_live_broadcast_end_acquisition tree: the share, comment,
 * energy, received-points and achievement texts, plus the snack-rank and hourly-rank views and a
 * subtitle. Creation runs inflate, then bind, then the private constructor. The constructor fills
 * all eleven fields by findViewById under the cast FrameLayout root. The lookups are unchecked, so
 * a field is null when the layout has no view with its id.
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
 * Binding of layout layout_live_broadcast_end_acquisition: the FrameLayout root.
 */
public final class LayoutLiveBroadcastEndAcquisitionBinding implements ViewBinding {
  @NonNull
  public final android.widget.TextView tvShareCount;

  @NonNull
  public final android.widget.TextView tvCommentCount;

  @NonNull
  public final android.widget.TextView tvEnergy;

  @NonNull
  public final android.widget.TextView tvReceivedPoints;

  @NonNull
  public final android.widget.TextView tvAchievementValue;

  @NonNull
  public final android.widget.TextView snackRankText;

  /**
   * Declared as FrameLayout, and the two rank groups as LinearLayout, so callers can add or remove
   * children or toggle whole groups. The generic findViewById casts on assignment, so a view of
   * another type with that id throws ClassCastException in the constructor.
   */
  @NonNull
  public final android.widget.FrameLayout snackRankContainer;

  @NonNull
  public final android.widget.LinearLayout llSnackRank;

  @NonNull
  public final android.widget.LinearLayout llHourlyRank;

  @NonNull
  public final android.widget.TextView item3SubTitle;

  @NonNull
  public final android.widget.TextView hourlyTopRankText;

  @NonNull
  private final FrameLayout rootView;

  /**
   * The lookups run in reverse order of the field declarations; the order has no effect because
   * each lookup is independent.
   */
  private LayoutLiveBroadcastEndAcquisitionBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.hourlyTopRankText = this.rootView.findViewById(com.ixberel.media17.R.id.hourly_top_rank_text);
    this.item3SubTitle = this.rootView.findViewById(com.ixberel.media17.R.id.item3_sub_title);
    this.llHourlyRank = this.rootView.findViewById(com.ixberel.media17.R.id.ll_hourly_rank);
    this.llSnackRank = this.rootView.findViewById(com.ixberel.media17.R.id.ll_snack_rank);
    this.snackRankContainer = this.rootView.findViewById(com.ixberel.media17.R.id.snack_rank_container);
    this.snackRankText = this.rootView.findViewById(com.ixberel.media17.R.id.snack_rank_text);
    this.tvAchievementValue = this.rootView.findViewById(com.ixberel.media17.R.id.tv_achievement_value);
    this.tvReceivedPoints = this.rootView.findViewById(com.ixberel.media17.R.id.tv_received_points);
    this.tvEnergy = this.rootView.findViewById(com.ixberel.media17.R.id.tv_energy);
    this.tvCommentCount = this.rootView.findViewById(com.ixberel.media17.R.id.tv_comment_count);
    this.tvShareCount = this.rootView.findViewById(com.ixberel.media17.R.id.tv_share_count);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveBroadcastEndAcquisitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveBroadcastEndAcquisitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only so that the root's layout_ attributes resolve against it.
    // Attaching is done separately so that bind always receives the new root and not the parent.
    View root = inflater.inflate(R.layout.layout_live_broadcast_end_acquisition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveBroadcastEndAcquisitionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutLiveBroadcastEndAcquisitionBinding((FrameLayout) rootView);
  }
}
