/*
 * Holds direct references to the views of the inflated streamer rank-up layout. bind requires a
 * set of children, throws a NullPointerException naming the first absent id, and otherwise builds
 * the holder around a ConstraintLayout root. The constructor then fills four extra fields by
 * searching from that root with findViewById, which leaves a field null instead of throwing when
 * its id is missing.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentStreamerGrowthRankUpBinding implements ViewBinding {
  /**
   * These four fields do not come from bind; the constructor reads them from rootView after that
   * field is set.
   */
  @NonNull
  public final android.widget.LinearLayout rewardList;

  @NonNull
  public final android.widget.ImageView crownImage;

  @NonNull
  public final android.widget.TextView confirmButton;

  @NonNull
  public final android.widget.ImageView badgeImage;

  /**
   * Root returned by getRoot, and the starting point for the constructor's extra lookups.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btRankUpConfirm;

  @NonNull
  public final ImageView ivRankImage;

  @NonNull
  public final ImageView ivRankTopImage;

  @NonNull
  public final ConstraintLayout llRankUpBottomSheet;

  @NonNull
  public final LinearLayout llRankUpRewards;

  @NonNull
  public final TextView tvLevel;

  private FragmentStreamerGrowthRankUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btRankUpConfirm, @NonNull ImageView ivRankImage,
      @NonNull ImageView ivRankTopImage, @NonNull ConstraintLayout llRankUpBottomSheet,
      @NonNull LinearLayout llRankUpRewards, @NonNull TextView tvLevel) {
    this.rootView = rootView;
    this.btRankUpConfirm = btRankUpConfirm;
    this.ivRankImage = ivRankImage;
    this.ivRankTopImage = ivRankTopImage;
    this.llRankUpBottomSheet = llRankUpBottomSheet;
    this.llRankUpRewards = llRankUpRewards;
    this.tvLevel = tvLevel;
    // Runs after rootView is assigned; each call searches the root and its descendants and gives
    // null when nothing matches.
    this.badgeImage = this.rootView.findViewById(com.ixberel.media17.R.id.badge_image);
    this.confirmButton = this.rootView.findViewById(com.ixberel.media17.R.id.confirm_button);
    this.crownImage = this.rootView.findViewById(com.ixberel.media17.R.id.crown_image);
    this.rewardList = this.rootView.findViewById(com.ixberel.media17.R.id.reward_list);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStreamerGrowthRankUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching; parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_streamer_growth_rank_up, parent, false);
    // Requires a non-null parent in this branch, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStreamerGrowthRankUpBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup records its id and breaks out; reaching the return means all required
    // views exist.
    missingId: {
      id = R.id.bt_rank_up_confirm;
      // The generic lookup casts to Button at the assignment, so a view of another class at this
      // id throws ClassCastException.
      Button btRankUpConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btRankUpConfirm == null) {
        break missingId;
      }

      id = R.id.iv_rank_image;
      ImageView ivRankImage = ViewBindings.findChildViewById(rootView, id);
      if (ivRankImage == null) {
        break missingId;
      }

      id = R.id.iv_rank_top_image;
      ImageView ivRankTopImage = ViewBindings.findChildViewById(rootView, id);
      if (ivRankTopImage == null) {
        break missingId;
      }

      id = R.id.ll_rank_up_bottom_sheet;
      ConstraintLayout llRankUpBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (llRankUpBottomSheet == null) {
        break missingId;
      }

      id = R.id.ll_rank_up_rewards;
      LinearLayout llRankUpRewards = ViewBindings.findChildViewById(rootView, id);
      if (llRankUpRewards == null) {
        break missingId;
      }

      // Integer literal id rather than an R.id constant; getResourceName resolves it if the lookup
      // fails.
      id = 2131301883;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout. ivRankImage and
      // ivRankTopImage share a type, so their order must match the constructor's parameter order.
      return new FragmentStreamerGrowthRankUpBinding((ConstraintLayout) rootView, btRankUpConfirm,
          ivRankImage, ivRankTopImage, llRankUpBottomSheet, llRankUpRewards, tvLevel);
    }
    // Reached only by a break; if ll_rank_up_rewards is absent, for example, id still equals
    // R.id.ll_rank_up_rewards and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
