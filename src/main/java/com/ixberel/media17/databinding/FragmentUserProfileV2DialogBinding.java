/*
 * Binds a user-profile dialog layout to typed fields. inflate builds the view tree and hands its
 * root to bind, which looks up each required child by numeric id in a fixed order. One included
 * subtree is wrapped in ComponentLeagueProfileBadgeBinding, and the results go to the private
 * constructor. Lookups stop at the first view not found, and bind then throws a
 * NullPointerException naming that view's resource. Every field is final and set once, so an
 * instance never changes after bind returns.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.common.ui.ProfileBorderView;
import com.ixberel.media17.modules.followcore.ui.FollowView;
import com.ixberel.media17.modules.incentive.superfan.view.FanLevelBadgeView;

/**
 * Once an instance exists, every required view is non-null, because bind refuses to construct one
 * when any lookup comes back empty.
 */
public final class FragmentUserProfileV2DialogBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout; it is the same object bind received, after a cast.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ProfileBorderView profileBorderView;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final FanLevelBadgeView fanLevelBadge;

  @NonNull
  public final FollowView followView;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ImageView topIconOne;

  @NonNull
  public final ImageView topIconTwo;

  @NonNull
  public final ImageView topIconThree;

  @NonNull
  public final ImageView topIconFour;

  @NonNull
  public final ImageView topIconFive;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ConstraintLayout statsLayout;

  @NonNull
  public final ConstraintLayout actionLayout;

  /**
   * Holds a nested binding rather than a view: bind finds the included subtree's root by id and
   * wraps it, so the inner views are reached through this object instead of directly here.
   */
  @NonNull
  public final ComponentLeagueProfileBadgeBinding leagueBadge;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView postsList;

  @NonNull
  public final RecyclerView giftsList;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView descriptionText;

  /**
   * Private so bind is the only way to create an instance; it stores the references as given and
   * does no checking itself, relying on bind to have rejected any null.
   */
  private FragmentUserProfileV2DialogBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ProfileBorderView profileBorderView, @NonNull Button primaryButton,
      @NonNull ImageButton closeButton, @NonNull ImageView coverImage,
      @NonNull ImageButton shareButton, @NonNull ImageView avatarImage, @NonNull TextView nameText,
      @NonNull FanLevelBadgeView fanLevelBadge, @NonNull FollowView followView,
      @NonNull ImageView bannerImage, @NonNull ImageView badgeImage,
      @NonNull RelativeLayout headerLayout, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull ImageView topIconOne, @NonNull ImageView topIconTwo,
      @NonNull ImageView topIconThree, @NonNull ImageView topIconFour,
      @NonNull ImageView topIconFive, @NonNull LinearLayout contentLayout,
      @NonNull ConstraintLayout infoLayout, @NonNull ConstraintLayout statsLayout,
      @NonNull ConstraintLayout actionLayout, @NonNull ComponentLeagueProfileBadgeBinding leagueBadge,
      @NonNull Button secondaryButton, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView postsList, @NonNull RecyclerView giftsList,
      @NonNull ScrollView scrollContainer, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView levelText, @NonNull TextView countText,
      @NonNull TextView descriptionText) {
    this.rootLayout = rootLayout;
    this.profileBorderView = profileBorderView;
    this.primaryButton = primaryButton;
    this.closeButton = closeButton;
    this.coverImage = coverImage;
    this.shareButton = shareButton;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.fanLevelBadge = fanLevelBadge;
    this.followView = followView;
    this.bannerImage = bannerImage;
    this.badgeImage = badgeImage;
    this.headerLayout = headerLayout;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.topIconOne = topIconOne;
    this.topIconTwo = topIconTwo;
    this.topIconThree = topIconThree;
    this.topIconFour = topIconFour;
    this.topIconFive = topIconFive;
    this.contentLayout = contentLayout;
    this.infoLayout = infoLayout;
    this.statsLayout = statsLayout;
    this.actionLayout = actionLayout;
    this.leagueBadge = leagueBadge;
    this.secondaryButton = secondaryButton;
    this.progressBar = progressBar;
    this.postsList = postsList;
    this.giftsList = giftsList;
    this.scrollContainer = scrollContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.levelText = levelText;
    this.countText = countText;
    this.descriptionText = descriptionText;
  }

  /**
   * Returns the outermost view of the bound tree, the same object that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is dereferenced to add the
   * view; with no parent, pass false.
   */
  @NonNull
  public static FragmentUserProfileV2DialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so inflate returns the layout's own
    // root rather than the parent; a non-null parent still supplies the root's layout parameters.
    View root = inflater.inflate(2131493669, parent, false);
    // Attaching by hand after inflation keeps the value handed to bind the layout's root in both
    // cases.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws on any missing view, so inflate either returns a complete binding or fails.
    return bind(root);
  }

  /**
   * Works on an existing tree, such as one inflated elsewhere; rootView must be a
   * ConstraintLayout, or the cast at construction throws ClassCastException.
   */
  @NonNull
  public static FragmentUserProfileV2DialogBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Each break leaves this block and falls through to the error path below; reaching the return
    // inside means every lookup succeeded.
    missingId: {
      // The id is stored before each lookup rather than passed inline, which lets the error path
      // report the right view. For example, if the avatar lookup returns null, id is 2131296893 at
      // the break, and that value is resolved to a resource name for the message.
      id = 2131296758;
      // findChildViewById searches rootView's children and casts the result to the declared type,
      // so a view with the right id but the wrong class fails with ClassCastException, not the
      // missing-view error.
      ProfileBorderView profileBorderView = ViewBindings.findChildViewById(rootView, id);
      if (profileBorderView == null) {
        break missingId;
      }

      id = 2131296828;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = 2131296842;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = 2131296873;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131296887;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = 2131296893;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131297233;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131297973;
      FanLevelBadgeView fanLevelBadge = ViewBindings.findChildViewById(rootView, id);
      if (fanLevelBadge == null) {
        break missingId;
      }

      id = 2131298175;
      FollowView followView = ViewBindings.findChildViewById(rootView, id);
      if (followView == null) {
        break missingId;
      }

      id = 2131299013;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = 2131299067;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131299068;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131299069;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = 2131299070;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = 2131299083;
      ImageView topIconOne = ViewBindings.findChildViewById(rootView, id);
      if (topIconOne == null) {
        break missingId;
      }

      id = 2131299090;
      ImageView topIconTwo = ViewBindings.findChildViewById(rootView, id);
      if (topIconTwo == null) {
        break missingId;
      }

      id = 2131299138;
      ImageView topIconThree = ViewBindings.findChildViewById(rootView, id);
      if (topIconThree == null) {
        break missingId;
      }

      id = 2131299139;
      ImageView topIconFour = ViewBindings.findChildViewById(rootView, id);
      if (topIconFour == null) {
        break missingId;
      }

      id = 2131299140;
      ImageView topIconFive = ViewBindings.findChildViewById(rootView, id);
      if (topIconFive == null) {
        break missingId;
      }

      id = 2131299286;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131299294;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = 2131299332;
      ConstraintLayout statsLayout = ViewBindings.findChildViewById(rootView, id);
      if (statsLayout == null) {
        break missingId;
      }

      id = 2131299423;
      ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      // The included root is fetched as a plain View; only its presence is checked before it is
      // wrapped.
      id = 2131299540;
      View leagueBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (leagueBadgeView == null) {
        break missingId;
      }
      // Runs only after the included root is confirmed present; any failure inside that bind
      // surfaces from this call, not through the missingId path.
      ComponentLeagueProfileBadgeBinding leagueBadge = ComponentLeagueProfileBadgeBinding.bind(leagueBadgeView);

      id = 2131300492;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = 2131300681;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131300840;
      RecyclerView postsList = ViewBindings.findChildViewById(rootView, id);
      if (postsList == null) {
        break missingId;
      }

      id = 2131300846;
      RecyclerView giftsList = ViewBindings.findChildViewById(rootView, id);
      if (giftsList == null) {
        break missingId;
      }

      id = 2131301181;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = 2131302458;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131302505;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131302569;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = 2131302591;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131302643;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The root is cast only after every lookup passes, so a root of the wrong type is detected
      // last.
      return new FragmentUserProfileV2DialogBinding((ConstraintLayout) rootView, profileBorderView,
          primaryButton, closeButton, coverImage, shareButton, avatarImage, nameText, fanLevelBadge,
          followView, bannerImage, badgeImage, headerLayout, leftIcon, rightIcon, topIconOne,
          topIconTwo, topIconThree, topIconFour, topIconFive, contentLayout, infoLayout,
          statsLayout, actionLayout, leagueBadge, secondaryButton, progressBar, postsList,
          giftsList, scrollContainer, titleText, subtitleText, levelText, countText,
          descriptionText);
    }
    // Reached only through a break; getResourceName turns the failing id into its full resource
    // name, and throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing child ends in this same exception type and message format, whichever lookup
    // failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
