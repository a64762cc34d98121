/*
 * Binds the layout_live_broadcast_end_your_performance tree: a rising-star group with a progress
 * bar, level image and level text, four task background views and five task icons. bind casts the
 * inflated root to FrameLayout, and the private constructor resolves all thirteen fields by
 * findViewById. The views are only exposed and no values are set here, so callers fill them after
 * binding.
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
 * Binding of layout layout_live_broadcast_end_your_performance: the FrameLayout root.
 */
public final class LayoutLiveBroadcastEndYourPerformanceBinding implements ViewBinding {
  /**
   * Icons are numbered 0 to 4 while backgrounds stop at 3, so there is no taskBg4 for a caller
   * that pairs icons with backgrounds by index.
   */
  @NonNull
  public final android.widget.ImageView taskIcon4;

  @NonNull
  public final android.widget.ImageView taskIcon3;

  @NonNull
  public final android.widget.ImageView taskIcon2;

  @NonNull
  public final android.widget.ImageView taskIcon1;

  @NonNull
  public final android.widget.ImageView taskIcon0;

  /**
   * Typed as plain View, so only generic View operations such as visibility or background are
   * available without a cast.
   */
  @NonNull
  public final android.view.View taskBg3;

  @NonNull
  public final android.view.View taskBg2;

  @NonNull
  public final android.view.View taskBg1;

  @NonNull
  public final android.view.View taskBg0;

  @NonNull
  public final android.widget.TextView risingStarLevelText;

  @NonNull
  public final android.widget.ImageView risingStarLevel;

  /**
   * Assigning a view of another type under rising_star_bar to this ProgressBar field throws
   * ClassCastException in the constructor.
   */
  @NonNull
  public final android.widget.ProgressBar risingStarBar;

  @NonNull
  public final android.widget.LinearLayout llRisingStar;

  @NonNull
  private final FrameLayout rootView;

  /**
   * Each findViewById also matches the root itself. A missing id leaves its field null, because no
   * check is made.
   */
  private LayoutLiveBroadcastEndYourPerformanceBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.llRisingStar = this.rootView.findViewById(com.ixberel.media17.R.id.ll_rising_star);
    this.risingStarBar = this.rootView.findViewById(com.ixberel.media17.R.id.rising_star_bar);
    this.risingStarLevel = this.rootView.findViewById(com.ixberel.media17.R.id.rising_star_level);
    this.risingStarLevelText = this.rootView.findViewById(com.ixberel.media17.R.id.rising_star_level_text);
    this.taskBg0 = this.rootView.findViewById(com.ixberel.media17.R.id.task_bg0);
    this.taskBg1 = this.rootView.findViewById(com.ixberel.media17.R.id.task_bg1);
    this.taskBg2 = this.rootView.findViewById(com.ixberel.media17.R.id.task_bg2);
    this.taskBg3 = this.rootView.findViewById(com.ixberel.media17.R.id.task_bg3);
    this.taskIcon0 = this.rootView.findViewById(com.ixberel.media17.R.id.task_icon0);
    this.taskIcon1 = this.rootView.findViewById(com.ixberel.media17.R.id.task_icon1);
    this.taskIcon2 = this.rootView.findViewById(com.ixberel.media17.R.id.task_icon2);
    this.taskIcon3 = this.rootView.findViewById(com.ixberel.media17.R.id.task_icon3);
    this.taskIcon4 = this.rootView.findViewById(com.ixberel.media17.R.id.task_icon4);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveBroadcastEndYourPerformanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveBroadcastEndYourPerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_live_broadcast_end_your_performance, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveBroadcastEndYourPerformanceBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutLiveBroadcastEndYourPerformanceBinding((FrameLayout) rootView);
  }
}
