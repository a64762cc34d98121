/*
 * Binds the ten child views of the adapter_premium_labor_reward_item layout, whose root is a
 * ConstraintLayout, to typed final fields. inflate creates the layout and passes the root to bind.
 * bind looks up each child by id and hands them to the private constructor, which only stores
 * them. If any child is missing, bind throws a NullPointerException carrying that id's resource
 * name, so a returned binding has all ten views.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class AdapterPremiumLaborRewardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAvatarGoldSparkBg;

  @NonNull
  public final ImageView ivReceivedRed;

  @NonNull
  public final ImageView ivReceivedWhite;

  @NonNull
  public final TextView tvNormalReward;

  @NonNull
  public final TextView tvNormalRewardCount;

  /**
   * An ImageView despite its tv prefix, and tvPremiumReward below is a LinearLayout. bind's
   * lookups cast to these declared types, so a child of a different type makes bind fail with
   * ClassCastException, and callers must not treat these fields as text views.
   */
  @NonNull
  public final ImageView tvNormalRewardSlat;

  @NonNull
  public final LinearLayout tvPremiumReward;

  /**
   * A ProgressBar, so callers set its value through the standard ProgressBar progress API rather
   * than through text.
   */
  @NonNull
  public final ProgressBar vipTaskProgress;

  @NonNull
  public final TextView vipTaskProgressNumber;

  @NonNull
  public final ImageView vipTaskProgressStar;

  /**
   * Only stores references. bind is its sole caller and passes the views in this exact order.
   */
  private AdapterPremiumLaborRewardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAvatarGoldSparkBg, @NonNull ImageView ivReceivedRed,
      @NonNull ImageView ivReceivedWhite, @NonNull TextView tvNormalReward,
      @NonNull TextView tvNormalRewardCount, @NonNull ImageView tvNormalRewardSlat,
      @NonNull LinearLayout tvPremiumReward, @NonNull ProgressBar vipTaskProgress,
      @NonNull TextView vipTaskProgressNumber, @NonNull ImageView vipTaskProgressStar) {
    this.rootView = rootView;
    this.ivAvatarGoldSparkBg = ivAvatarGoldSparkBg;
    this.ivReceivedRed = ivReceivedRed;
    this.ivReceivedWhite = ivReceivedWhite;
    this.tvNormalReward = tvNormalReward;
    this.tvNormalRewardCount = tvNormalRewardCount;
    this.tvNormalRewardSlat = tvNormalRewardSlat;
    this.tvPremiumReward = tvPremiumReward;
    this.vipTaskProgress = vipTaskProgress;
    this.vipTaskProgressNumber = vipTaskProgressNumber;
    this.vipTaskProgressStar = vipTaskProgressStar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static AdapterPremiumLaborRewardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only supplies layout parameters. Attaching is left to
    // the explicit addView.
    View root = inflater.inflate(R.layout.adapter_premium_labor_reward_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the ten children in declaration order, so when several are missing the first in that
   * order is the one reported. The ConstraintLayout cast of rootView comes last.
   */
  @NonNull
  public static AdapterPremiumLaborRewardItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block to the throw after it, leaving id set to the
    // view that was not found.
    missingId: {
      id = R.id.iv_avatar_gold_spark_bg;
      ImageView ivAvatarGoldSparkBg = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarGoldSparkBg == null) {
        break missingId;
      }

      id = R.id.iv_received_red;
      ImageView ivReceivedRed = ViewBindings.findChildViewById(rootView, id);
      if (ivReceivedRed == null) {
        break missingId;
      }

      id = R.id.iv_received_white;
      ImageView ivReceivedWhite = ViewBindings.findChildViewById(rootView, id);
      if (ivReceivedWhite == null) {
        break missingId;
      }

      id = R.id.tv_normal_reward;
      TextView tvNormalReward = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalReward == null) {
        break missingId;
      }

      id = R.id.tv_normal_reward_count;
      TextView tvNormalRewardCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalRewardCount == null) {
        break missingId;
      }

      id = R.id.tv_normal_reward_slat;
      ImageView tvNormalRewardSlat = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalRewardSlat == null) {
        break missingId;
      }

      id = R.id.tv_premium_reward;
      LinearLayout tvPremiumReward = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumReward == null) {
        break missingId;
      }

      id = R.id.vipTaskProgress;
      ProgressBar vipTaskProgress = ViewBindings.findChildViewById(rootView, id);
      if (vipTaskProgress == null) {
        break missingId;
      }

      id = R.id.vipTaskProgressNumber;
      TextView vipTaskProgressNumber = ViewBindings.findChildViewById(rootView, id);
      if (vipTaskProgressNumber == null) {
        break missingId;
      }

      id = R.id.vipTaskProgressStar;
      ImageView vipTaskProgressStar = ViewBindings.findChildViewById(rootView, id);
      if (vipTaskProgressStar == null) {
        break missingId;
      }

      // Reached only when all ten lookups have succeeded. The cast fails with ClassCastException
      // if the root is not a ConstraintLayout.
      return new AdapterPremiumLaborRewardItemBinding((ConstraintLayout) rootView,
          ivAvatarGoldSparkBg, ivReceivedRed, ivReceivedWhite, tvNormalReward, tvNormalRewardCount,
          tvNormalRewardSlat, tvPremiumReward, vipTaskProgress, vipTaskProgressNumber,
          vipTaskProgressStar);
    }
    // The id is turned into its resource name so the exception identifies the missing view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
