/*
 * Binds a RelativeLayout item layout that shows an avatar, badge, crown, level row, divider, name,
 * rank, score and two more views. inflate builds the tree and passes it to bind. bind checks each
 * required child in a fixed order and calls the constructor only when all eleven references are
 * available. A missing child ends bind with a NullPointerException that carries the resource name
 * of the first failing ID.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemGachaContributorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView badge;

  /**
   * llLevel is a LinearLayout container, not a single widget, so callers reach the views inside it
   * through this field.
   */
  @NonNull
  public final LinearLayout llLevel;

  @NonNull
  public final ImageView crown;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView rank;

  @NonNull
  public final TextView score;

  /**
   * ivCheck is typed only as View, so callers must cast it to use anything more specific.
   */
  @NonNull
  public final View ivCheck;

  @NonNull
  public final android.widget.ImageView ivProfile;

  /**
   * Parameters put crown before llLevel, unlike the field declarations. Callers pass them by
   * position, so this order must be kept.
   */
  private ItemGachaContributorBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView badge, @NonNull ImageView crown, @NonNull LinearLayout llLevel,
      @NonNull View divider, @NonNull TextView name, @NonNull TextView rank,
      @NonNull TextView score, @NonNull View ivCheck, @NonNull android.widget.ImageView ivProfile) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.badge = badge;
    this.crown = crown;
    this.llLevel = llLevel;
    this.divider = divider;
    this.name = name;
    this.rank = rank;
    this.score = score;
    this.ivCheck = ivCheck;
    this.ivProfile = ivProfile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGachaContributorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added afterwards only if attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(2131493836, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGachaContributorBinding bind(@NonNull View rootView) {
    int id;
    // The literal lookups run avatar, badge, crown, llLevel, divider, name, rank, score. Each
    // writes its ID to id first, so a break leaves the failing ID for the message after the block.
    // For example, if name is missing, id holds the name literal, and the five earlier views are
    // discarded.
    missingId: {
      id = 2131298951;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131298978;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = 2131298985;
      ImageView crown = ViewBindings.findChildViewById(rootView, id);
      if (crown == null) {
        break missingId;
      }

      id = 2131299774;
      LinearLayout llLevel = ViewBindings.findChildViewById(rootView, id);
      if (llLevel == null) {
        break missingId;
      }

      id = 2131301452;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131302297;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = 2131302311;
      TextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = 2131302327;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      // ivCheck and ivProfile are looked up by R constants and throw with their own names here,
      // because the message after the block reports only the value in id.
      View ivCheck = ViewBindings.findChildViewById(rootView, R.id.iv_check);
      if (ivCheck == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_check)));
      }
      android.widget.ImageView ivProfile = ViewBindings.findChildViewById(rootView, R.id.iv_profile);
      if (ivProfile == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_profile)));
      }
      // The cast requires a RelativeLayout root. The arguments follow the constructor's parameter
      // order, in which crown precedes llLevel.
      return new ItemGachaContributorBinding((RelativeLayout) rootView, avatar, badge, crown,
          llLevel, divider, name, rank, score, ivCheck, ivProfile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
