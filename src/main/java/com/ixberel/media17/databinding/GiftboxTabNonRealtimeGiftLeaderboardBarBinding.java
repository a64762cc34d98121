/*
 * Binds the non-realtime gift leaderboard bar layout to typed fields for five avatar views, a
 * badge image, a score label and two further views. bind checks seven children in order and passes
 * them to the private constructor, which also resolves ivLeaderboard and tvOfflineGift itself with
 * findViewById on the root. No inflate method is declared, so callers must supply an already
 * inflated root whose type is ConstraintLayout.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.view.CircleImageView;

public final class GiftboxTabNonRealtimeGiftLeaderboardBarBinding implements ViewBinding {
  /**
   * This field and ivLeaderboard are assigned by the constructor from the root rather than found
   * by bind, so bind's missing-view check does not cover them.
   */
  @NonNull
  public final android.widget.TextView tvOfflineGift;

  @NonNull
  public final android.widget.ImageView ivLeaderboard;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView avatarFirst;

  @NonNull
  public final CircleImageView avatarSecond;

  @NonNull
  public final CircleImageView avatarThird;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final CircleImageView avatarFourth;

  @NonNull
  public final CircleImageView avatarFifth;

  @NonNull
  public final TextView scoreText;

  private GiftboxTabNonRealtimeGiftLeaderboardBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView avatarFirst, @NonNull CircleImageView avatarSecond,
      @NonNull CircleImageView avatarThird, @NonNull ImageView badgeIcon,
      @NonNull CircleImageView avatarFourth, @NonNull CircleImageView avatarFifth,
      @NonNull TextView scoreText) {
    this.rootView = rootView;
    this.avatarFirst = avatarFirst;
    this.avatarSecond = avatarSecond;
    this.avatarThird = avatarThird;
    this.badgeIcon = badgeIcon;
    this.avatarFourth = avatarFourth;
    this.avatarFifth = avatarFifth;
    this.scoreText = scoreText;
    // These two lookups run after rootView is assigned because they call findViewById on that
    // field; unlike findChildViewById, findViewById also tests the root itself.
    this.ivLeaderboard = this.rootView.findViewById(com.ixberel.media17.R.id.iv_leaderboard);
    this.tvOfflineGift = this.rootView.findViewById(com.ixberel.media17.R.id.tv_offline_gift);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftboxTabNonRealtimeGiftLeaderboardBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Lookups go avatarFirst, avatarSecond, avatarThird, badgeIcon, avatarFourth, avatarFifth,
    // then scoreText. The first one that returns null ends the block with id still set to its
    // resource.
    missingId: {
      id = 2131298964;
      CircleImageView avatarFirst = ViewBindings.findChildViewById(rootView, id);
      if (avatarFirst == null) {
        break missingId;
      }

      id = 2131298965;
      CircleImageView avatarSecond = ViewBindings.findChildViewById(rootView, id);
      if (avatarSecond == null) {
        break missingId;
      }

      id = 2131298967;
      CircleImageView avatarThird = ViewBindings.findChildViewById(rootView, id);
      if (avatarThird == null) {
        break missingId;
      }

      id = 2131298977;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = 2131298987;
      CircleImageView avatarFourth = ViewBindings.findChildViewById(rootView, id);
      if (avatarFourth == null) {
        break missingId;
      }

      id = 2131298996;
      CircleImageView avatarFifth = ViewBindings.findChildViewById(rootView, id);
      if (avatarFifth == null) {
        break missingId;
      }

      id = 2131302310;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even though all children were found.
      return new GiftboxTabNonRealtimeGiftLeaderboardBarBinding((ConstraintLayout) rootView,
          avatarFirst, avatarSecond, avatarThird, badgeIcon, avatarFourth, avatarFifth, scoreText);
    }
    // Only reached through a break, so id is the missing view's resource. For example, if only
    // avatarFifth is absent, the first five lookups succeed and the message names the sixth
    // resource checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
