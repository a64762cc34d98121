/*
 * Binds the landscape top overlay of a livestream viewer to typed fields, so callers reach its
 * views without repeated id lookups. inflate builds
 * R.layout.viewer_livestream_landscape_top_simplify_v2 and passes the root to bind. bind looks up
 * each required child by id in a fixed order, wraps five included sub-layouts in their own binding
 * classes, and hands everything to the private constructor. The first id that cannot be found
 * stops binding with a NullPointerException naming that id, so an instance exists only when every
 * referenced view was found. getRoot returns the view bind was given, cast to RelativeLayout.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.common.ui.CarouselView;
import com.ixberel.media17.modules.viewernetworkstatus.customview.ViewerNetworkIndicatorView;
import com.ixberel.media17.modules.vote.customview.VoteResultBarLayout;
import com.ixberel.media17.view.BannerView;

/**
 * The references are read once, in bind, and the fields are final, so a view later removed from or
 * replaced in the tree is still the one held here.
 */
public final class ViewerLivestreamLandscapeTopSimplifyV2Binding implements ViewBinding {
  /**
   * Private and exposed through getRoot, as the ViewBinding interface requires; it is the same
   * object bind received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * A ViewStub replaces itself in the hierarchy when inflated, so after inflation this field still
   * points at the detached stub and not at the new content; keep the view returned by the stub's
   * inflate() to reach that content.
   */
  @NonNull
  public final ViewStub topStub;

  @NonNull
  public final ViewStub bottomStub;

  @NonNull
  public final CarouselView carousel;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ImageView topIcon;

  @NonNull
  public final ImageView bottomIcon;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ImageView giftIcon;

  /**
   * Included sub-layout: its views are reached through this nested binding rather than through
   * fields of this class.
   */
  @NonNull
  public final LayoutEnergyRankBinding energyRank;

  @NonNull
  public final LinearLayout rankContainer;

  @NonNull
  public final LinearLayout statsContainer;

  @NonNull
  public final FrameLayout topFrame;

  @NonNull
  public final FrameLayout middleFrame;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final ViewerNetworkIndicatorView networkIndicator;

  @NonNull
  public final LayoutViewerRisingStarBarBBinding risingStarBar;

  @NonNull
  public final LeaderboardLayoutSimplifyBinding leaderboard;

  @NonNull
  public final LinearLayout voteContainer;

  @NonNull
  public final LinearLayout coinContainer;

  @NonNull
  public final LinearLayout giftContainer;

  @NonNull
  public final LinearLayout chatContainer;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final LinearLayout noticeContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout countdownContainer;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final TextView viewerCountText;

  @NonNull
  public final TextView likeCountText;

  @NonNull
  public final TextView giftCountText;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final TextView nameText;

  /**
   * Nested binding for an included header; rankFlipper and viewerLivestreamHeaderSimplify below
   * are separate plain View fields looked up by their own ids.
   */
  @NonNull
  public final ViewerLivestreamHeaderSimplifyBinding header;

  @NonNull
  public final VoteResultBarLayout voteResultBar;

  @NonNull
  public final TextView voteTitleText;

  @NonNull
  public final IncludeLivestreamVoteBinding voteBinding;

  /**
   * Declared as plain View, so callers must cast to use anything beyond View methods; bind checks
   * it with its own throw instead of the shared break path.
   */
  @NonNull
  public final View rankFlipper;

  @NonNull
  public final View viewerLivestreamHeaderSimplify;

  /**
   * Private, so instances come only from bind; it copies the references without checking them and
   * relies on bind having rejected every null first.
   */
  private ViewerLivestreamLandscapeTopSimplifyV2Binding(@NonNull RelativeLayout rootLayout,
      @NonNull ViewStub topStub, @NonNull ViewStub bottomStub, @NonNull CarouselView carousel,
      @NonNull RelativeLayout overlayLayout, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull ImageView topIcon, @NonNull ImageView bottomIcon,
      @NonNull ImageView closeIcon, @NonNull ImageView shareIcon, @NonNull ImageView giftIcon,
      @NonNull LayoutEnergyRankBinding energyRank, @NonNull LinearLayout rankContainer,
      @NonNull LinearLayout statsContainer, @NonNull FrameLayout topFrame,
      @NonNull FrameLayout middleFrame, @NonNull FrameLayout bottomFrame,
      @NonNull ViewerNetworkIndicatorView networkIndicator,
      @NonNull LayoutViewerRisingStarBarBBinding risingStarBar,
      @NonNull LeaderboardLayoutSimplifyBinding leaderboard, @NonNull LinearLayout voteContainer,
      @NonNull LinearLayout coinContainer, @NonNull LinearLayout giftContainer,
      @NonNull LinearLayout chatContainer, @NonNull LinearLayout infoContainer,
      @NonNull BannerView bannerView, @NonNull LinearLayout noticeContainer,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull LinearLayout countdownContainer, @NonNull TextView timerText,
      @NonNull TextView viewerCountText, @NonNull TextView likeCountText,
      @NonNull TextView giftCountText, @NonNull TextView rankText, @NonNull TextView nameText,
      @NonNull ViewerLivestreamHeaderSimplifyBinding header,
      @NonNull VoteResultBarLayout voteResultBar, @NonNull TextView voteTitleText,
      @NonNull IncludeLivestreamVoteBinding voteBinding, @NonNull View rankFlipper, @NonNull View viewerLivestreamHeaderSimplify) {
    this.rootLayout = rootLayout;
    this.topStub = topStub;
    this.bottomStub = bottomStub;
    this.carousel = carousel;
    this.overlayLayout = overlayLayout;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.topIcon = topIcon;
    this.bottomIcon = bottomIcon;
    this.closeIcon = closeIcon;
    this.shareIcon = shareIcon;
    this.giftIcon = giftIcon;
    this.energyRank = energyRank;
    this.rankContainer = rankContainer;
    this.statsContainer = statsContainer;
    this.topFrame = topFrame;
    this.middleFrame = middleFrame;
    this.bottomFrame = bottomFrame;
    this.networkIndicator = networkIndicator;
    this.risingStarBar = risingStarBar;
    this.leaderboard = leaderboard;
    this.voteContainer = voteContainer;
    this.coinContainer = coinContainer;
    this.giftContainer = giftContainer;
    this.chatContainer = chatContainer;
    this.infoContainer = infoContainer;
    this.bannerView = bannerView;
    this.noticeContainer = noticeContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countdownContainer = countdownContainer;
    this.timerText = timerText;
    this.viewerCountText = viewerCountText;
    this.likeCountText = likeCountText;
    this.giftCountText = giftCountText;
    this.rankText = rankText;
    this.nameText = nameText;
    this.header = header;
    this.voteResultBar = voteResultBar;
    this.voteTitleText = voteTitleText;
    this.voteBinding = voteBinding;
    this.rankFlipper = rankFlipper;
    this.viewerLivestreamHeaderSimplify = viewerLivestreamHeaderSimplify;
  }

  /**
   * When inflate was called with attachToParent false, this root is not in any parent yet and must
   * be added or set as content by the caller.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewerLivestreamLandscapeTopSimplifyV2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create LayoutParams for the root
    // from that parent without attaching it yet.
    View root = inflater.inflate(R.layout.viewer_livestream_landscape_top_simplify_v2, parent, false);
    // parent must be non-null when attachToParent is true. The root is added before bind runs, so
    // a bind failure still leaves it attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, such as a fragment's view. rootView must be a
   * RelativeLayout, or the cast in the return throws ClassCastException after all lookups have
   * passed.
   */
  @NonNull
  public static ViewerLivestreamLandscapeTopSimplifyV2Binding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a break it still names the view that was missing, which
    // the code after the block reports.
    int id;
    // A missing view leaves the block with its id set for the error below.
    missingId: {
      // Lookups run in this order and binding stops at the first miss: if both carousel and
      // left_icon are absent, only carousel is reported. Each call searches below rootView and
      // returns null when no view has the id. The result is cast to the declared type on
      // assignment, so a view with the right id but another class throws ClassCastException rather
      // than breaking out.
      id = R.id.top_stub;
      ViewStub topStub = ViewBindings.findChildViewById(rootView, id);
      if (topStub == null) {
        break missingId;
      }

      id = R.id.bottom_stub;
      ViewStub bottomStub = ViewBindings.findChildViewById(rootView, id);
      if (bottomStub == null) {
        break missingId;
      }

      id = R.id.carousel;
      CarouselView carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.overlay_layout;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.top_icon;
      ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.bottom_icon;
      ImageView bottomIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomIcon == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.share_icon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.gift_icon;
      ImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      id = R.id.energy_rank;
      // Fetched as a plain View because only its id is checked here; the typed work is left to the
      // included layout's binding.
      View energyRank = ViewBindings.findChildViewById(rootView, id);
      if (energyRank == null) {
        break missingId;
      }
      // The nested binding is built from the found subtree only, so its lookups cannot match views
      // elsewhere in this layout.
      LayoutEnergyRankBinding binding_energyRank = LayoutEnergyRankBinding.bind(energyRank);

      id = R.id.rank_container;
      LinearLayout rankContainer = ViewBindings.findChildViewById(rootView, id);
      if (rankContainer == null) {
        break missingId;
      }

      id = R.id.stats_container;
      LinearLayout statsContainer = ViewBindings.findChildViewById(rootView, id);
      if (statsContainer == null) {
        break missingId;
      }

      id = R.id.top_frame;
      FrameLayout topFrame = ViewBindings.findChildViewById(rootView, id);
      if (topFrame == null) {
        break missingId;
      }

      id = R.id.middle_frame;
      FrameLayout middleFrame = ViewBindings.findChildViewById(rootView, id);
      if (middleFrame == null) {
        break missingId;
      }

      id = R.id.bottom_frame;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      id = R.id.network_indicator;
      ViewerNetworkIndicatorView networkIndicator = ViewBindings.findChildViewById(rootView, id);
      if (networkIndicator == null) {
        break missingId;
      }

      id = R.id.rising_star_bar;
      View risingStarBar = ViewBindings.findChildViewById(rootView, id);
      if (risingStarBar == null) {
        break missingId;
      }
      // Same two-step pattern as energy_rank: check the include's root for null, then build the
      // nested binding from it.
      LayoutViewerRisingStarBarBBinding binding_risingStarBar = LayoutViewerRisingStarBarBBinding.bind(risingStarBar);

      id = R.id.leaderboard;
      View leaderboard = ViewBindings.findChildViewById(rootView, id);
      if (leaderboard == null) {
        break missingId;
      }
      // The constructor receives this nested binding, not the raw view.
      LeaderboardLayoutSimplifyBinding binding_leaderboard = LeaderboardLayoutSimplifyBinding.bind(leaderboard);

      id = R.id.vote_container;
      LinearLayout voteContainer = ViewBindings.findChildViewById(rootView, id);
      if (voteContainer == null) {
        break missingId;
      }

      id = R.id.coin_container;
      LinearLayout coinContainer = ViewBindings.findChildViewById(rootView, id);
      if (coinContainer == null) {
        break missingId;
      }

      id = R.id.gift_container;
      LinearLayout giftContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftContainer == null) {
        break missingId;
      }

      id = R.id.chat_container;
      LinearLayout chatContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.banner_view;
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.notice_container;
      LinearLayout noticeContainer = ViewBindings.findChildViewById(rootView, id);
      if (noticeContainer == null) {
        break missingId;
      }

      // titleText and subtitleText are camelCase ids among snake_case ones; each R.id constant
      // follows the layout's id exactly as written.
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.countdown_container;
      LinearLayout countdownContainer = ViewBindings.findChildViewById(rootView, id);
      if (countdownContainer == null) {
        break missingId;
      }

      id = R.id.timer_text;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      id = R.id.viewer_count_text;
      TextView viewerCountText = ViewBindings.findChildViewById(rootView, id);
      if (viewerCountText == null) {
        break missingId;
      }

      id = R.id.like_count_text;
      TextView likeCountText = ViewBindings.findChildViewById(rootView, id);
      if (likeCountText == null) {
        break missingId;
      }

      id = R.id.gift_count_text;
      TextView giftCountText = ViewBindings.findChildViewById(rootView, id);
      if (giftCountText == null) {
        break missingId;
      }

      id = R.id.rank_text;
      TextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header include is wrapped like the other includes; its raw view is not kept as a
      // field.
      ViewerLivestreamHeaderSimplifyBinding binding_header = ViewerLivestreamHeaderSimplifyBinding.bind(header);

      id = R.id.vote_result_bar;
      VoteResultBarLayout voteResultBar = ViewBindings.findChildViewById(rootView, id);
      if (voteResultBar == null) {
        break missingId;
      }

      id = R.id.vote_title_text;
      TextView voteTitleText = ViewBindings.findChildViewById(rootView, id);
      if (voteTitleText == null) {
        break missingId;
      }

      id = R.id.vote_binding;
      View voteBinding = ViewBindings.findChildViewById(rootView, id);
      if (voteBinding == null) {
        break missingId;
      }
      // This is the fifth and last nested binding; the constructor takes all five in this form.
      IncludeLivestreamVoteBinding binding_voteBinding = IncludeLivestreamVoteBinding.bind(voteBinding);

      // The last two views throw directly with the same message format instead of breaking to the
      // shared path, so id is not updated for them; the message is built from their own ids.
      View rankFlipper = ViewBindings.findChildViewById(rootView, R.id.rank_flipper);
      if (rankFlipper == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rank_flipper)));
      }
      View viewerLivestreamHeaderSimplify = ViewBindings.findChildViewById(rootView, R.id.viewer_livestream_header_simplify);
      if (viewerLivestreamHeaderSimplify == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.viewer_livestream_header_simplify)));
      }
      // Arguments follow the constructor's parameter order exactly, and several neighbours share a
      // type, so a swap would compile yet bind the wrong view.
      return new ViewerLivestreamLandscapeTopSimplifyV2Binding((RelativeLayout) rootView, topStub,
          bottomStub, carousel, overlayLayout, leftIcon, rightIcon, topIcon, bottomIcon, closeIcon,
          shareIcon, giftIcon, binding_energyRank, rankContainer, statsContainer, topFrame,
          middleFrame, bottomFrame, networkIndicator, binding_risingStarBar, binding_leaderboard,
          voteContainer, coinContainer, giftContainer, chatContainer, infoContainer, bannerView,
          noticeContainer, titleText, subtitleText, countdownContainer, timerText, viewerCountText,
          likeCountText, giftCountText, rankText, nameText, binding_header, voteResultBar,
          voteTitleText, binding_voteBinding, rankFlipper, viewerLivestreamHeaderSimplify);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, such as one ending in id/carousel, so the message names the view;
    // it throws Resources.NotFoundException for an id unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
