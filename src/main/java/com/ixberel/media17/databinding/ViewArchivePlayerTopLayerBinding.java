/*
 * Binds the archive player's top layer, a ConstraintLayout, into typed references for its action
 * and function icons, seek bar, title and description, hashtag view, user info and avatar,
 * guest-on-mic counters and a marketplace amount text. bindView checks the children in a fixed
 * order and stops at the first missing one with a NullPointerException naming its id. The last
 * lookup, the marketplace amount, throws on its own path instead of the shared one. One field,
 * animationView, is not supplied by bindView at all; the constructor searches the root for it.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.hashtag.ui.view.DynamicHashtagView;
import com.ixberel.media17.view.CircleImageView;

public final class ViewArchivePlayerTopLayerBinding implements ViewBinding {
  /**
   * Declared first but assigned last, in the constructor, by a findViewById on rootView, so it
   * depends on rootView already being set. bindView passes no value for it, so a missing
   * animation_view does not make bindView throw.
   */
  @NonNull
  public final android.view.View animationView;

  /**
   * The view given to bindView, cast to ConstraintLayout; it is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final TextView activityDetailTextView;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final ImageView chatroomTunnelJoinMembersProfileImageFirstItem;

  @NonNull
  public final TextView chatroomTunnelJoinMembersProfileNameFirstItem;

  @NonNull
  public final DynamicHashtagView dynamicHashtagView;

  @NonNull
  public final ImageView function1FirstImageView;

  @NonNull
  public final ImageView function2SecondImageView;

  @NonNull
  public final ImageView function3ThirdImageView;

  @NonNull
  public final ConstraintLayout guestOnMicConstraintLayout;

  @NonNull
  public final TextView guestOnMicAvatarTextView;

  @NonNull
  public final ConstraintLayout guestOnMicRequestNumberConstraintLayout;

  @NonNull
  public final TextView guestOnMicRequestNumberTextView;

  @NonNull
  public final LinearLayout guestOnMicRequestNumberUpdateLinearLayout;

  @NonNull
  public final ImageView guestOnMicRequestNumberUpdateTintImageView;

  /**
   * Bound by the id seekbar, written through the fully qualified R class, which is the same class
   * as the imported R.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView controlImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final FrameLayout contentFrameLayout;

  /**
   * Same object as rootView, assigned from the root in bindView instead of found by a lookup.
   */
  @NonNull
  public final ConstraintLayout topLayerConstraintLayout;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView userFirstImageView;

  @NonNull
  public final ImageView userSecondImageView;

  @NonNull
  public final ConstraintLayout userInfoConstraintLayout;

  @NonNull
  public final CircleImageView userInfoAvatarImageView;

  @NonNull
  public final ImageView userInfoAvatarReminderImageView;

  /**
   * Written with the fully qualified name of the same TextView class imported above; this changes
   * nothing about its type.
   */
  @NonNull
  public final android.widget.TextView tvMarketplaceAmount;

  /**
   * Private, so only bindView constructs it, passing every view except animationView, which the
   * constructor resolves itself after the stores below.
   */
  private ViewArchivePlayerTopLayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionContainer, @NonNull TextView activityDetailTextView,
      @NonNull Guideline centerGuideline, @NonNull ImageView chatroomTunnelJoinMembersProfileImageFirstItem,
      @NonNull TextView chatroomTunnelJoinMembersProfileNameFirstItem,
      @NonNull DynamicHashtagView dynamicHashtagView, @NonNull ImageView function1FirstImageView,
      @NonNull ImageView function2SecondImageView, @NonNull ImageView function3ThirdImageView,
      @NonNull ConstraintLayout guestOnMicConstraintLayout, @NonNull TextView guestOnMicAvatarTextView,
      @NonNull ConstraintLayout guestOnMicRequestNumberConstraintLayout,
      @NonNull TextView guestOnMicRequestNumberTextView,
      @NonNull LinearLayout guestOnMicRequestNumberUpdateLinearLayout,
      @NonNull ImageView guestOnMicRequestNumberUpdateTintImageView, @NonNull SeekBar seekBar,
      @NonNull ImageView controlImageView, @NonNull TextView titleTextView,
      @NonNull FrameLayout contentFrameLayout, @NonNull ConstraintLayout topLayerConstraintLayout,
      @NonNull TextView descriptionTextView, @NonNull ImageView userFirstImageView,
      @NonNull ImageView userSecondImageView,
      @NonNull ConstraintLayout userInfoConstraintLayout, @NonNull CircleImageView userInfoAvatarImageView,
      @NonNull ImageView userInfoAvatarReminderImageView, @NonNull android.widget.TextView tvMarketplaceAmount) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.activityDetailTextView = activityDetailTextView;
    this.centerGuideline = centerGuideline;
    this.chatroomTunnelJoinMembersProfileImageFirstItem = chatroomTunnelJoinMembersProfileImageFirstItem;
    this.chatroomTunnelJoinMembersProfileNameFirstItem = chatroomTunnelJoinMembersProfileNameFirstItem;
    this.dynamicHashtagView = dynamicHashtagView;
    this.function1FirstImageView = function1FirstImageView;
    this.function2SecondImageView = function2SecondImageView;
    this.function3ThirdImageView = function3ThirdImageView;
    this.guestOnMicConstraintLayout = guestOnMicConstraintLayout;
    this.guestOnMicAvatarTextView = guestOnMicAvatarTextView;
    this.guestOnMicRequestNumberConstraintLayout = guestOnMicRequestNumberConstraintLayout;
    this.guestOnMicRequestNumberTextView = guestOnMicRequestNumberTextView;
    this.guestOnMicRequestNumberUpdateLinearLayout = guestOnMicRequestNumberUpdateLinearLayout;
    this.guestOnMicRequestNumberUpdateTintImageView = guestOnMicRequestNumberUpdateTintImageView;
    this.seekBar = seekBar;
    this.controlImageView = controlImageView;
    this.titleTextView = titleTextView;
    this.contentFrameLayout = contentFrameLayout;
    this.topLayerConstraintLayout = topLayerConstraintLayout;
    this.descriptionTextView = descriptionTextView;
    this.userFirstImageView = userFirstImageView;
    this.userSecondImageView = userSecondImageView;
    this.userInfoConstraintLayout = userInfoConstraintLayout;
    this.userInfoAvatarImageView = userInfoAvatarImageView;
    this.userInfoAvatarReminderImageView = userInfoAvatarReminderImageView;
    this.tvMarketplaceAmount = tvMarketplaceAmount;
    // Must stay after the rootView assignment, since it searches from this.rootView. findViewById
    // also checks the root itself, unlike the findChildViewById lookups in bindView, so an
    // animation_view id on the root would match here.
    this.animationView = this.rootView.findViewById(com.ixberel.media17.R.id.animation_view);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that was given to bindView.
    return rootView;
  }

  @NonNull
  public static ViewArchivePlayerTopLayerBinding bindView(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view reports its own resource name.
    int id;
    // A break from any lookup lands on the shared throw after this block. The block ends normally
    // only through its return, and the final lookup throws by itself without breaking.
    missingId: {
      id = R.id.action_container;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, R.id.action_container);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.activity_detail_text_view;
      TextView activityDetailTextView = ViewBindings.findChildViewById(rootView, R.id.activity_detail_text_view);
      if (activityDetailTextView == null) {
        break missingId;
      }

      id = R.id.center_guideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, R.id.center_guideline);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.chatroom_tunnel_join_members_profile_image_first_item;
      ImageView chatroomTunnelJoinMembersProfileImageFirstItem = ViewBindings.findChildViewById(rootView, R.id.chatroom_tunnel_join_members_profile_image_first_item);
      if (chatroomTunnelJoinMembersProfileImageFirstItem == null) {
        break missingId;
      }

      id = R.id.chatroom_tunnel_join_members_profile_name_first_item;
      TextView chatroomTunnelJoinMembersProfileNameFirstItem = ViewBindings.findChildViewById(rootView, R.id.chatroom_tunnel_join_members_profile_name_first_item);
      if (chatroomTunnelJoinMembersProfileNameFirstItem == null) {
        break missingId;
      }

      id = R.id.dynamic_hashtag_view;
      DynamicHashtagView dynamicHashtagView = ViewBindings.findChildViewById(rootView, R.id.dynamic_hashtag_view);
      if (dynamicHashtagView == null) {
        break missingId;
      }

      id = R.id.function_1_first_image_view;
      ImageView function1FirstImageView = ViewBindings.findChildViewById(rootView, R.id.function_1_first_image_view);
      if (function1FirstImageView == null) {
        break missingId;
      }

      id = R.id.function_2_second_image_view;
      ImageView function2SecondImageView = ViewBindings.findChildViewById(rootView, R.id.function_2_second_image_view);
      if (function2SecondImageView == null) {
        break missingId;
      }

      id = R.id.function_3_third_image_view;
      ImageView function3ThirdImageView = ViewBindings.findChildViewById(rootView, R.id.function_3_third_image_view);
      if (function3ThirdImageView == null) {
        break missingId;
      }

      // The id is a literal number rather than an R constant, so the value set into id and the
      // value searched for must be kept identical by hand; the later literal-id steps follow the
      // same pattern.
      id = 2131299636;
      ConstraintLayout guestOnMicConstraintLayout = ViewBindings.findChildViewById(rootView, 2131299636);
      if (guestOnMicConstraintLayout == null) {
        break missingId;
      }

      id = R.id.guest_on_mic_avatar_text_view;
      TextView guestOnMicAvatarTextView = ViewBindings.findChildViewById(rootView, R.id.guest_on_mic_avatar_text_view);
      if (guestOnMicAvatarTextView == null) {
        break missingId;
      }

      id = R.id.guest_on_mic_request_number_constraint_layout;
      ConstraintLayout guestOnMicRequestNumberConstraintLayout = ViewBindings.findChildViewById(rootView, R.id.guest_on_mic_request_number_constraint_layout);
      if (guestOnMicRequestNumberConstraintLayout == null) {
        break missingId;
      }

      id = R.id.guest_on_mic_request_number_text_view;
      TextView guestOnMicRequestNumberTextView = ViewBindings.findChildViewById(rootView, R.id.guest_on_mic_request_number_text_view);
      if (guestOnMicRequestNumberTextView == null) {
        break missingId;
      }

      id = R.id.guest_on_mic_request_number_update_linear_layout;
      LinearLayout guestOnMicRequestNumberUpdateLinearLayout = ViewBindings.findChildViewById(rootView, R.id.guest_on_mic_request_number_update_linear_layout);
      if (guestOnMicRequestNumberUpdateLinearLayout == null) {
        break missingId;
      }

      id = R.id.guest_on_mic_request_number_update_tint_image_view;
      ImageView guestOnMicRequestNumberUpdateTintImageView = ViewBindings.findChildViewById(rootView, R.id.guest_on_mic_request_number_update_tint_image_view);
      if (guestOnMicRequestNumberUpdateTintImageView == null) {
        break missingId;
      }

      // Uses the fully qualified R class, which is the same class as the imported R; the id and
      // the lookup still match.
      id = com.ixberel.media17.R.id.seekbar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, com.ixberel.media17.R.id.seekbar);
      if (seekBar == null) {
        break missingId;
      }

      id = 2131301332;
      ImageView controlImageView = ViewBindings.findChildViewById(rootView, 2131301332);
      if (controlImageView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, R.id.title);
      if (titleTextView == null) {
        break missingId;
      }

      id = 2131302107;
      FrameLayout contentFrameLayout = ViewBindings.findChildViewById(rootView, 2131302107);
      if (contentFrameLayout == null) {
        break missingId;
      }

      // Reuses the root instead of searching, so id keeps the value from the contentFrameLayout
      // step and this step cannot report a missing view.
      ConstraintLayout topLayerConstraintLayout = (ConstraintLayout) rootView;

      id = 2131302299;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, 2131302299);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = 2131302921;
      ImageView userFirstImageView = ViewBindings.findChildViewById(rootView, 2131302921);
      if (userFirstImageView == null) {
        break missingId;
      }

      id = 2131302922;
      ImageView userSecondImageView = ViewBindings.findChildViewById(rootView, 2131302922);
      if (userSecondImageView == null) {
        break missingId;
      }

      id = 2131302952;
      ConstraintLayout userInfoConstraintLayout = ViewBindings.findChildViewById(rootView, 2131302952);
      if (userInfoConstraintLayout == null) {
        break missingId;
      }

      id = R.id.user_info_avatar_image_view;
      CircleImageView userInfoAvatarImageView = ViewBindings.findChildViewById(rootView, R.id.user_info_avatar_image_view);
      if (userInfoAvatarImageView == null) {
        break missingId;
      }

      id = R.id.user_info_avatar_reminder_image_view;
      ImageView userInfoAvatarReminderImageView = ViewBindings.findChildViewById(rootView, R.id.user_info_avatar_reminder_image_view);
      if (userInfoAvatarReminderImageView == null) {
        break missingId;
      }

      // Unlike every earlier step, this one neither sets id nor breaks. It throws directly with a
      // message built from its own R constant, so the stale value in id is never used on this
      // path.
      android.widget.TextView tvMarketplaceAmount = ViewBindings.findChildViewById(rootView, R.id.tv_marketplace_amount);
      if (tvMarketplaceAmount == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_marketplace_amount)));
      }
      // Reached only when all 26 lookups returned non-null views. animationView is absent from
      // this call because the constructor fills it from the root.
      return new ViewArchivePlayerTopLayerBinding((ConstraintLayout) rootView, actionContainer,
          activityDetailTextView, centerGuideline, chatroomTunnelJoinMembersProfileImageFirstItem,
          chatroomTunnelJoinMembersProfileNameFirstItem, dynamicHashtagView, function1FirstImageView,
          function2SecondImageView, function3ThirdImageView, guestOnMicConstraintLayout, guestOnMicAvatarTextView,
          guestOnMicRequestNumberConstraintLayout, guestOnMicRequestNumberTextView,
          guestOnMicRequestNumberUpdateLinearLayout, guestOnMicRequestNumberUpdateTintImageView, seekBar,
          controlImageView, titleTextView, contentFrameLayout, topLayerConstraintLayout, descriptionTextView,
          userFirstImageView, userSecondImageView, userInfoConstraintLayout, userInfoAvatarImageView,
          userInfoAvatarReminderImageView, tvMarketplaceAmount);
    }
    // id holds the value assigned just before the failing lookup, so getResourceName names the
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked and carries the same message format as the marketplace-amount
    // path above, so both failures read alike to callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
