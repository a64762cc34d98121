/*
 * Wraps an inflated item_referral_invitee layout, holding its ConstraintLayout root, a TextView
 * and an ImageView. Both inflate overloads call bind, which looks the two children up in order and
 * either builds the binding or throws a NullPointerException naming the first missing id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout item_referral_invitee: the ConstraintLayout root and 2 child views that its callers read.
 */
public final class ItemReferralInviteeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null on any built instance, since bind constructs the binding only after both lookups
   * succeed.
   */
  @NonNull
  public final TextView tvOpenId;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Private so bind, which checks both children first, is the only way to create an instance.
   */
  private ItemReferralInviteeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvOpenId, @NonNull ImageView ivAvatar) {
    this.rootView = rootView;
    this.tvOpenId = tvOpenId;
    this.ivAvatar = ivAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReferralInviteeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReferralInviteeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind gets the inflated root; a requested attach happens
    // below and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_referral_invitee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReferralInviteeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tv_open_id is looked up first, so when both views are missing the error names tv_open_id.
      id = R.id.tv_open_id;
      TextView tvOpenId = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenId == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // The generic lookup result is cast to ImageView on assignment; a view of another class
      // under iv_avatar throws ClassCastException here.
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      return new ItemReferralInviteeBinding((ConstraintLayout) rootView, tvOpenId, ivAvatar);
    }
    // getResourceName converts the numeric id into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
