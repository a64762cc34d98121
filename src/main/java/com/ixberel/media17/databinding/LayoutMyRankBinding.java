/*
 * Binds an existing rank row view; there is no inflate method, so callers pass a view already
 * built from the layout. bind looks up fourteen child views in a fixed order, from rank_container
 * through rank_footer_text, and stores them with the LinearLayout root in public final fields. The
 * first id that cannot be found stops binding with a NullPointerException carrying that id's
 * resource name. A binding is therefore either complete or not created at all.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixberel.media17.R;

public final class LayoutMyRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rankContainer;

  @NonNull
  public final ImageView rankIcon;

  @NonNull
  public final TextView rankNumber;

  @NonNull
  public final TextView rankName;

  @NonNull
  public final ImageView rankAvatar;

  @NonNull
  public final ImageView rankBadge;

  @NonNull
  public final TextView rankScore;

  @NonNull
  public final ImageView rankArrow;

  @NonNull
  public final LinearLayout rankDelta;

  @NonNull
  public final TextView rankChange;

  @NonNull
  public final LottieAnimationView rankAnimation;

  @NonNull
  public final LinearLayout rankFooter;

  @NonNull
  public final ImageView rankFooterIcon;

  @NonNull
  public final TextView rankFooterText;

  /**
   * Private, so every instance comes from bind, and only after all fourteen views have been found.
   */
  private LayoutMyRankBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rankContainer, @NonNull ImageView rankIcon,
      @NonNull TextView rankNumber, @NonNull TextView rankName, @NonNull ImageView rankAvatar,
      @NonNull ImageView rankBadge, @NonNull TextView rankScore, @NonNull ImageView rankArrow,
      @NonNull LinearLayout rankDelta, @NonNull TextView rankChange,
      @NonNull LottieAnimationView rankAnimation, @NonNull LinearLayout rankFooter,
      @NonNull ImageView rankFooterIcon, @NonNull TextView rankFooterText) {
    this.rootView = rootView;
    this.rankContainer = rankContainer;
    this.rankIcon = rankIcon;
    this.rankNumber = rankNumber;
    this.rankName = rankName;
    this.rankAvatar = rankAvatar;
    this.rankBadge = rankBadge;
    this.rankScore = rankScore;
    this.rankArrow = rankArrow;
    this.rankDelta = rankDelta;
    this.rankChange = rankChange;
    this.rankAnimation = rankAnimation;
    this.rankFooter = rankFooter;
    this.rankFooterIcon = rankFooterIcon;
    this.rankFooterText = rankFooterText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyRankBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order only affects which id is reported: if both rank_icon and rank_score are missing,
    // id is rank_icon when the break happens, so only rank_icon appears in the message.
    missingId: {
      id = R.id.rank_container;
      // findChildViewById searches below the root, so rankContainer must be a descendant even
      // though the root is itself a LinearLayout.
      LinearLayout rankContainer = ViewBindings.findChildViewById(rootView, id);
      if (rankContainer == null) {
        break missingId;
      }

      id = R.id.rank_icon;
      ImageView rankIcon = ViewBindings.findChildViewById(rootView, id);
      if (rankIcon == null) {
        break missingId;
      }

      id = R.id.rank_number;
      TextView rankNumber = ViewBindings.findChildViewById(rootView, id);
      if (rankNumber == null) {
        break missingId;
      }

      id = R.id.rank_name;
      TextView rankName = ViewBindings.findChildViewById(rootView, id);
      if (rankName == null) {
        break missingId;
      }

      id = R.id.rank_avatar;
      ImageView rankAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rankAvatar == null) {
        break missingId;
      }

      id = R.id.rank_badge;
      ImageView rankBadge = ViewBindings.findChildViewById(rootView, id);
      if (rankBadge == null) {
        break missingId;
      }

      id = R.id.rank_score;
      TextView rankScore = ViewBindings.findChildViewById(rootView, id);
      if (rankScore == null) {
        break missingId;
      }

      id = R.id.rank_arrow;
      ImageView rankArrow = ViewBindings.findChildViewById(rootView, id);
      if (rankArrow == null) {
        break missingId;
      }

      id = R.id.rank_delta;
      LinearLayout rankDelta = ViewBindings.findChildViewById(rootView, id);
      if (rankDelta == null) {
        break missingId;
      }

      id = R.id.rank_change;
      TextView rankChange = ViewBindings.findChildViewById(rootView, id);
      if (rankChange == null) {
        break missingId;
      }

      id = R.id.rank_animation;
      LottieAnimationView rankAnimation = ViewBindings.findChildViewById(rootView, id);
      if (rankAnimation == null) {
        break missingId;
      }

      id = R.id.rank_footer;
      LinearLayout rankFooter = ViewBindings.findChildViewById(rootView, id);
      if (rankFooter == null) {
        break missingId;
      }

      id = R.id.rank_footer_icon;
      ImageView rankFooterIcon = ViewBindings.findChildViewById(rootView, id);
      if (rankFooterIcon == null) {
        break missingId;
      }

      id = R.id.rank_footer_text;
      TextView rankFooterText = ViewBindings.findChildViewById(rootView, id);
      if (rankFooterText == null) {
        break missingId;
      }

      // The root is cast last, after every child lookup has succeeded; a root that is not a
      // LinearLayout fails here with ClassCastException.
      return new LayoutMyRankBinding((LinearLayout) rootView, rankContainer, rankIcon, rankNumber,
          rankName, rankAvatar, rankBadge, rankScore, rankArrow, rankDelta, rankChange,
          rankAnimation, rankFooter, rankFooterIcon, rankFooterText);
    }
    // Reached only by a break, where id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
