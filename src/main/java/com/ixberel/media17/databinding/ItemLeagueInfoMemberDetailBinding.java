/*
 * Binds the item_league_info_member_detail layout, a FrameLayout with four looked-up views, into
 * typed fields. inflate creates the tree and passes its root to bind, which finds each view in
 * turn and throws a NullPointerException naming the first id it cannot find.
 */
package com.ixberel.media17.databinding;

import android.webkit.WebView;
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
import com.ixberel.media17.view.CircleImageView;

public final class ItemLeagueInfoMemberDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up by the id statusImage, not by an id named iconImage.
   */
  @NonNull
  public final ImageView iconImage;

  /**
   * Looked up by the id memberAvatarImage.
   */
  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final View leagueMemberManageOnAirRing;

  @NonNull
  public final ImageView memberUserImgV;

  private ItemLeagueInfoMemberDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView iconImage, @NonNull CircleImageView avatarImage, @NonNull View leagueMemberManageOnAirRing, @NonNull ImageView memberUserImgV) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.avatarImage = avatarImage;
    this.leagueMemberManageOnAirRing = leagueMemberManageOnAirRing;
    this.memberUserImgV = memberUserImgV;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLeagueInfoMemberDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from that parent;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_league_info_member_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLeagueInfoMemberDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first two lookups record their id and break on failure, so the shared throw at the end
      // reports whichever of statusImage or memberAvatarImage was missing first.
      id = R.id.statusImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.memberAvatarImage;
      CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // The last two views throw at once with their own resource name rather than going through
      // the shared exit.
      View leagueMemberManageOnAirRing = ViewBindings.findChildViewById(rootView, R.id.league_member_manage_on_air_ring);
      if (leagueMemberManageOnAirRing == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.league_member_manage_on_air_ring)));
      }
      ImageView memberUserImgV = ViewBindings.findChildViewById(rootView, R.id.member_user_img_v);
      if (memberUserImgV == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.member_user_img_v)));
      }
      // The cast requires the layout root to be a FrameLayout, otherwise a ClassCastException is
      // thrown here.
      return new ItemLeagueInfoMemberDetailBinding((FrameLayout) rootView, iconImage, avatarImage, leagueMemberManageOnAirRing, memberUserImgV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
