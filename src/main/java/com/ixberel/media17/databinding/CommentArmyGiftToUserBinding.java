/*
 * Binds a comment row rooted at a RelativeLayout to typed fields: bind resolves four required
 * children in a fixed order and throws naming the first missing ID, then the constructor stores
 * them and finds two more directly on the root.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.incentive.superfan.view.FanLevelBadgeView;

public final class CommentArmyGiftToUserBinding implements ViewBinding {
  @NonNull
  public final FanLevelBadgeView receiverFanLevelBadge;

  @NonNull
  public final android.widget.TextView commentLevel;

  @NonNull
  public final android.widget.TextView commentArmyGiftReceiverPrefix;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final FanLevelBadgeView badge;

  @NonNull
  public final TextView thirdText;

  private CommentArmyGiftToUserBinding(@NonNull RelativeLayout rootView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull FanLevelBadgeView badge,
      @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.badge = badge;
    this.thirdText = thirdText;
    // These two come from a plain lookup on the root, not from bind, so bind never checks that
    // their IDs exist.
    this.commentArmyGiftReceiverPrefix = this.rootView.findViewById(com.ixberel.media17.R.id.comment_army_gift_receiver_prefix);
    this.commentLevel = this.rootView.findViewById(com.ixberel.media17.R.id.comment_level);
    // Alias, not a second lookup: both fields hold the one FanLevelBadgeView passed in.
    this.receiverFanLevelBadge = this.badge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentArmyGiftToUserBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id on the first view not found; with
    // first_text present and second_text absent, the message names second_text and the later views
    // are never searched.
    missingId: {
      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.badge;
      FanLevelBadgeView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, else this cast throws ClassCastException after all four
      // lookups pass.
      return new CommentArmyGiftToUserBinding((RelativeLayout) rootView, firstText, secondText,
          badge, thirdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
