/*
 * Binds the holder_vip_reward layout. bind checks for the amount, icon and title children in that
 * order, throws on the first one absent, and then hands them with the ConstraintLayout root to the
 * constructor. The constructor also looks up rewardAct and rewardImage with findViewById on the
 * root; bind does not check these two.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class HolderVipRewardBinding implements ViewBinding {
  @NonNull
  public final android.widget.ImageView rewardImage;

  @NonNull
  public final android.widget.TextView rewardAct;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView title;

  private HolderVipRewardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amount,
      @NonNull AppCompatImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.amount = amount;
    this.icon = icon;
    this.title = title;
    // These lookups come after rootView is assigned, because they search from this.rootView.
    this.rewardAct = this.rootView.findViewById(com.ixberel.media17.R.id.reward_act);
    this.rewardImage = this.rootView.findViewById(com.ixberel.media17.R.id.reward_image);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderVipRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only when attachToParent is true, so a null parent is allowed
    // only with false.
    View root = inflater.inflate(R.layout.holder_vip_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderVipRewardBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding its resource id.
    int id;
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new HolderVipRewardBinding((ConstraintLayout) rootView, amount, icon, title);
    }
    // Reports the id of the first check that failed; for example, it names title when amount and
    // icon were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
