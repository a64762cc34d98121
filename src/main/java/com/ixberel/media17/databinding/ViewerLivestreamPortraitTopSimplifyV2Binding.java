/*
 * Wraps the inflated portrait top bar of a livestream viewer screen and holds a typed, final
 * reference to each of its required child views, so callers need no casts or lookups. Instances
 * come from bind, which searches the root's subtree for every id in a fixed order, turns included
 * sub-layouts into their own binding objects, and throws a NullPointerException naming the
 * resource of the first view not found. inflate creates the layout from resources, optionally adds
 * it to a parent, and then hands the new root to bind. All fields are set once in the private
 * constructor and never change afterwards.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.pk.view.PKScoreBar;
import com.ixberel.media17.modules.viewernetworkstatus.customview.ViewerNetworkIndicatorView;
import com.ixberel.media17.modules.vote.customview.VoteResultBarLayout;

public final class ViewerLivestreamPortraitTopSimplifyV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Kept as a stub; inflating a ViewStub removes it from its parent and puts the inflated layout
   * in its place, so after that this reference no longer points at a view on screen.
   */
  @NonNull
  public final ViewStub firstStub;

  @NonNull
  public final ViewStub secondStub;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final ImageView fourthImage;

  /**
   * A binding object, not a view: bind finds the included layout's root as a plain View and wraps
   * it with LayoutEnergyRankBinding.bind, so its children are reached through this object.
   */
  @NonNull
  public final LayoutEnergyRankBinding energyRankBar;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final FrameLayout firstFrame;

  @NonNull
  public final FrameLayout secondFrame;

  @NonNull
  public final FrameLayout thirdFrame;

  @NonNull
  public final ViewerNetworkIndicatorView networkIndicator;

  /**
   * Another nested binding built from an included layout, like energyRankBar; leaderboard,
   * pkUserEntrance and headerBinding follow the same pattern.
   */
  @NonNull
  public final LayoutViewerRisingStarBarBBinding risingStarBar;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final LeaderboardLayoutSimplifyBinding leaderboard;

  @NonNull
  public final LinearLayout firstLinear;

  @NonNull
  public final LinearLayout secondLinear;

  @NonNull
  public final LinearLayout thirdLinear;

  @NonNull
  public final LinearLayout fourthLinear;

  @NonNull
  public final LinearLayout fifthLinear;

  @NonNull
  public final ComponentPkUserEntranceBinding pkUserEntrance;

  @NonNull
  public final PKScoreBar pkScoreBar;

  @NonNull
  public final LinearLayout sixthLinear;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Not a separate child: bind assigns the root view itself here, so this field and getRoot refer
   * to one LinearLayout.
   */
  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final TextView sixthText;

  @NonNull
  public final TextView seventhText;

  @NonNull
  public final ViewerLivestreamHeaderSimplifyBinding headerBinding;

  @NonNull
  public final VoteResultBarLayout voteResultBar;

  @NonNull
  public final TextView eighthText;

  /**
   * Held as a plain View, so callers must cast it to use anything beyond View methods; bind
   * resolves it through R.id.rank_flipper rather than a literal id.
   */
  @NonNull
  public final View rankFlipper;

  /**
   * Also a plain View looked up through an R.id constant, checked at the end of bind.
   */
  @NonNull
  public final View viewerLivestreamHeaderSimplify;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before passing it in.
   */
  private ViewerLivestreamPortraitTopSimplifyV2Binding(@NonNull LinearLayout rootView,
      @NonNull ViewStub firstStub, @NonNull ViewStub secondStub, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull ImageView thirdImage,
      @NonNull ImageView fourthImage, @NonNull LayoutEnergyRankBinding energyRankBar,
      @NonNull LinearLayout topContainer, @NonNull FrameLayout firstFrame,
      @NonNull FrameLayout secondFrame, @NonNull FrameLayout thirdFrame,
      @NonNull ViewerNetworkIndicatorView networkIndicator,
      @NonNull LayoutViewerRisingStarBarBBinding risingStarBar,
      @NonNull LinearLayout progressContainer, @NonNull LeaderboardLayoutSimplifyBinding leaderboard,
      @NonNull LinearLayout firstLinear, @NonNull LinearLayout secondLinear,
      @NonNull LinearLayout thirdLinear, @NonNull LinearLayout fourthLinear,
      @NonNull LinearLayout fifthLinear, @NonNull ComponentPkUserEntranceBinding pkUserEntrance,
      @NonNull PKScoreBar pkScoreBar, @NonNull LinearLayout sixthLinear,
      @NonNull TextView firstText, @NonNull TextView subtitleText,
      @NonNull LinearLayout footerLayout, @NonNull TextView secondText,
      @NonNull TextView thirdText, @NonNull TextView fourthText, @NonNull TextView fifthText,
      @NonNull TextView sixthText, @NonNull TextView seventhText,
      @NonNull ViewerLivestreamHeaderSimplifyBinding headerBinding,
      @NonNull VoteResultBarLayout voteResultBar, @NonNull TextView eighthText, @NonNull View rankFlipper, @NonNull View viewerLivestreamHeaderSimplify) {
    this.rootView = rootView;
    this.firstStub = firstStub;
    this.secondStub = secondStub;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.energyRankBar = energyRankBar;
    this.topContainer = topContainer;
    this.firstFrame = firstFrame;
    this.secondFrame = secondFrame;
    this.thirdFrame = thirdFrame;
    this.networkIndicator = networkIndicator;
    this.risingStarBar = risingStarBar;
    this.progressContainer = progressContainer;
    this.leaderboard = leaderboard;
    this.firstLinear = firstLinear;
    this.secondLinear = secondLinear;
    this.thirdLinear = thirdLinear;
    this.fourthLinear = fourthLinear;
    this.fifthLinear = fifthLinear;
    this.pkUserEntrance = pkUserEntrance;
    this.pkScoreBar = pkScoreBar;
    this.sixthLinear = sixthLinear;
    this.firstText = firstText;
    this.subtitleText = subtitleText;
    this.footerLayout = footerLayout;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.headerBinding = headerBinding;
    this.voteResultBar = voteResultBar;
    this.eighthText = eighthText;
    this.rankFlipper = rankFlipper;
    this.viewerLivestreamHeaderSimplify = viewerLivestreamHeaderSimplify;
  }

  /**
   * Returns the whole inflated layout, which is what gets added to a container or set as content.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one step; when attachToParent is true, parent must be
   * non-null because addView is called on it directly.
   */
  @NonNull
  public static ViewerLivestreamPortraitTopSimplifyV2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than parent, which is
    // what bind needs; parent is still passed so the root receives layout params generated by that
    // parent.
    View root = inflater.inflate(R.layout.viewer_livestream_portrait_top_simplify_v2, parent, false);
    // The view is added before bind runs, so if bind throws, the view has already been added to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup's result is cast to the variable's type by generic inference, so a view found
   * under the right id but of another class throws ClassCastException instead of the missing-view
   * error. The checks run in the order written and stop at the first failure; for example, if the
   * second stub is absent, id holds 2131296459 when the block is left and the message names that
   * resource.
   */
  @NonNull
  public static ViewerLivestreamPortraitTopSimplifyV2Binding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the view that was not found.
    int id;
    // Any failed check breaks to the two lines after the block; those lines run only on failure,
    // because a complete pass returns from inside the block.
    missingId: {
      id = 2131296445;
      ViewStub firstStub = ViewBindings.findChildViewById(rootView, id);
      if (firstStub == null) {
        break missingId;
      }

      id = 2131296459;
      ViewStub secondStub = ViewBindings.findChildViewById(rootView, id);
      if (secondStub == null) {
        break missingId;
      }

      id = 2131299084;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131299085;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131299107;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = 2131299108;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = 2131299315;
      // Included layouts are found here only as their root View and then handed to their own
      // binding class, so their inner views are looked up by that class, not by this method.
      View energyRankBar = ViewBindings.findChildViewById(rootView, id);
      if (energyRankBar == null) {
        break missingId;
      }
      LayoutEnergyRankBinding binding_energyRankBar = LayoutEnergyRankBinding.bind(energyRankBar);

      id = 2131299352;
      LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = 2131299362;
      FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
      if (firstFrame == null) {
        break missingId;
      }

      id = 2131299363;
      FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      id = 2131299364;
      FrameLayout thirdFrame = ViewBindings.findChildViewById(rootView, id);
      if (thirdFrame == null) {
        break missingId;
      }

      id = 2131299375;
      ViewerNetworkIndicatorView networkIndicator = ViewBindings.findChildViewById(rootView, id);
      if (networkIndicator == null) {
        break missingId;
      }

      id = 2131299441;
      View risingStarBar = ViewBindings.findChildViewById(rootView, id);
      if (risingStarBar == null) {
        break missingId;
      }
      LayoutViewerRisingStarBarBBinding binding_risingStarBar = LayoutViewerRisingStarBarBBinding.bind(risingStarBar);

      id = 2131299474;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = 2131299483;
      View leaderboard = ViewBindings.findChildViewById(rootView, id);
      if (leaderboard == null) {
        break missingId;
      }
      LeaderboardLayoutSimplifyBinding binding_leaderboard = LeaderboardLayoutSimplifyBinding.bind(leaderboard);

      id = 2131299594;
      LinearLayout firstLinear = ViewBindings.findChildViewById(rootView, id);
      if (firstLinear == null) {
        break missingId;
      }

      id = 2131299672;
      LinearLayout secondLinear = ViewBindings.findChildViewById(rootView, id);
      if (secondLinear == null) {
        break missingId;
      }

      id = 2131299720;
      LinearLayout thirdLinear = ViewBindings.findChildViewById(rootView, id);
      if (thirdLinear == null) {
        break missingId;
      }

      id = 2131299721;
      LinearLayout fourthLinear = ViewBindings.findChildViewById(rootView, id);
      if (fourthLinear == null) {
        break missingId;
      }

      id = 2131299920;
      LinearLayout fifthLinear = ViewBindings.findChildViewById(rootView, id);
      if (fifthLinear == null) {
        break missingId;
      }

      id = 2131300486;
      View pkUserEntrance = ViewBindings.findChildViewById(rootView, id);
      if (pkUserEntrance == null) {
        break missingId;
      }
      ComponentPkUserEntranceBinding binding_pkUserEntrance = ComponentPkUserEntranceBinding.bind(pkUserEntrance);

      id = 2131300500;
      PKScoreBar pkScoreBar = ViewBindings.findChildViewById(rootView, id);
      if (pkScoreBar == null) {
        break missingId;
      }

      id = 2131301633;
      LinearLayout sixthLinear = ViewBindings.findChildViewById(rootView, id);
      if (sixthLinear == null) {
        break missingId;
      }

      id = 2131301645;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131301919;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // No lookup for footerLayout: it is the root itself, and the cast throws ClassCastException
      // if the root is not a LinearLayout.
      LinearLayout footerLayout = (LinearLayout) rootView;

      id = 2131302550;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131302551;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131302552;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = 2131302566;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = 2131302567;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = 2131302800;
      TextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = 2131303118;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      ViewerLivestreamHeaderSimplifyBinding binding_headerBinding = ViewerLivestreamHeaderSimplifyBinding.bind(headerBinding);

      id = 2131303248;
      VoteResultBarLayout voteResultBar = ViewBindings.findChildViewById(rootView, id);
      if (voteResultBar == null) {
        break missingId;
      }

      id = 2131303250;
      TextView eighthText = ViewBindings.findChildViewById(rootView, id);
      if (eighthText == null) {
        break missingId;
      }

      // These last two lookups use R.id constants and throw inside the block instead of breaking,
      // building the same message from the resource name directly.
      View rankFlipper = ViewBindings.findChildViewById(rootView, R.id.rank_flipper);
      if (rankFlipper == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rank_flipper)));
      }
      View viewerLivestreamHeaderSimplify = ViewBindings.findChildViewById(rootView, R.id.viewer_livestream_header_simplify);
      if (viewerLivestreamHeaderSimplify == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.viewer_livestream_header_simplify)));
      }
      // Arguments must follow the constructor's parameter order exactly; many share a type such as
      // TextView or LinearLayout, so a swapped pair would still compile.
      return new ViewerLivestreamPortraitTopSimplifyV2Binding((LinearLayout) rootView, firstStub,
          secondStub, firstImage, secondImage, thirdImage, fourthImage, binding_energyRankBar,
          topContainer, firstFrame, secondFrame, thirdFrame, networkIndicator, binding_risingStarBar,
          progressContainer, binding_leaderboard, firstLinear, secondLinear, thirdLinear,
          fourthLinear, fifthLinear, binding_pkUserEntrance, pkScoreBar, sixthLinear, firstText,
          subtitleText, footerLayout, secondText, thirdText, fourthText, fifthText, sixthText,
          seventhText, binding_headerBinding, voteResultBar, eighthText, rankFlipper, viewerLivestreamHeaderSimplify);
    }
    // getResourceName turns the saved id into its package:type/name form for the message, and
    // itself throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
