/*
 * Holds typed references to the child views of a level panel layout whose root is a
 * ConstraintLayout. inflate creates the layout from its resource, optionally attaches it to a
 * parent, and passes the new root to bind. bind looks up each required child, throws a
 * NullPointerException naming the first one it cannot find, and hands them all to the private
 * constructor. The result does not change once built: every field is final, and getRoot returns
 * the root that bind was given.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.incentive.components.levelpanel.LevelPanelGradientView;

/**
 * Implements ViewBinding, so code typed against that interface can reach the root through getRoot,
 * while each child is reached through its public field.
 */
public final class ViewLevelPanelSuperfanBinding implements ViewBinding {
  /**
   * Root given to bind, after its cast to ConstraintLayout; it is private and exposed only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LevelPanelGradientView orangeGradient;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final AppCompatImageView levelBadge;

  @NonNull
  public final ImageView jumpIcon;

  @NonNull
  public final TextView jumpText;

  @NonNull
  public final TextView levelNameText;

  @NonNull
  public final TextView currentExpText;

  @NonNull
  public final ImageView levelUpArrowIcon;

  @NonNull
  public final TextView levelUpText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ConstraintLayout progressHead;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final ImageView micIcon;

  @NonNull
  public final AppCompatImageView starImage;

  /**
   * Declared as a ProgressBar, not a layout; bind fills it from the lookup of ID 2131299602 in the
   * first phase.
   */
  @NonNull
  public final ProgressBar progressContainer;

  @NonNull
  public final TextView expText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView rewardText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView percentText;

  /**
   * fanExpCheck and levelDetailAnimRoot are typed as plain View, so callers must cast them before
   * using anything beyond View methods.
   */
  @NonNull
  public final View fanExpCheck;

  @NonNull
  public final View levelDetailAnimRoot;

  @NonNull
  public final ImageView levelImg;

  /**
   * Second ProgressBar field beside progressContainer; it comes from R.id.level_progressbar in the
   * second phase of bind.
   */
  @NonNull
  public final ProgressBar levelProgressBar;

  @NonNull
  public final TextView maxLevelTxt;

  @NonNull
  public final ImageView secondValueIcon;

  @NonNull
  public final TextView titleSubText;

  /**
   * Written with the fully qualified name of LevelPanelGradientView, the same class as
   * orangeGradient, but filled by a separate lookup under R.id.background.
   */
  @NonNull
  public final com.ixberel.media17.modules.incentive.components.levelpanel.LevelPanelGradientView background;

  @NonNull
  public final TextView levelUpPoints;

  @NonNull
  public final TextView levelUpString;

  @NonNull
  public final TextView levelUpPointsDetail;

  @NonNull
  public final TextView fanExpCheckDesc;

  @NonNull
  public final TextView tipText;

  /**
   * Found through R.id.level_icon in the second phase, so a missing levelIcon is reported by its
   * own throw rather than the shared one.
   */
  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final ImageView expand;

  /**
   * Private, so only bind calls it, and bind has already rejected every null child. The
   * constructor checks nothing and only stores the references. Because every field is final, a new
   * view needs a parameter, a field and one assignment here, and assignment order makes no
   * difference.
   */
  private ViewLevelPanelSuperfanBinding(@NonNull ConstraintLayout rootView,
      @NonNull LevelPanelGradientView orangeGradient, @NonNull View backgroundView,
      @NonNull AppCompatImageView levelBadge, @NonNull ImageView jumpIcon,
      @NonNull TextView jumpText, @NonNull TextView levelNameText,
      @NonNull TextView currentExpText, @NonNull ImageView levelUpArrowIcon,
      @NonNull TextView levelUpText, @NonNull ImageView iconImage,
      @NonNull TextView descriptionText, @NonNull ConstraintLayout progressHead,
      @NonNull RelativeLayout contentContainer, @NonNull ImageView micIcon,
      @NonNull AppCompatImageView starImage, @NonNull ProgressBar progressContainer,
      @NonNull TextView expText, @NonNull TextView countText, @NonNull TextView statusText,
      @NonNull TextView timeText, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView hintText, @NonNull ImageView infoIcon, @NonNull TextView rewardText,
      @NonNull TextView footerText, @NonNull TextView percentText, @NonNull View fanExpCheck, @NonNull View levelDetailAnimRoot, @NonNull ImageView levelImg, @NonNull ProgressBar levelProgressBar, @NonNull TextView maxLevelTxt, @NonNull ImageView secondValueIcon, @NonNull TextView titleSubText, @NonNull com.ixberel.media17.modules.incentive.components.levelpanel.LevelPanelGradientView background, @NonNull TextView levelUpPoints, @NonNull TextView levelUpString, @NonNull TextView levelUpPointsDetail, @NonNull TextView fanExpCheckDesc, @NonNull TextView tipText, @NonNull ImageView levelIcon, @NonNull ImageView expand) {
    this.expand = expand;
    this.levelIcon = levelIcon;
    this.tipText = tipText;
    this.fanExpCheckDesc = fanExpCheckDesc;
    this.levelUpPointsDetail = levelUpPointsDetail;
    this.levelUpString = levelUpString;
    this.levelUpPoints = levelUpPoints;
    this.background = background;
    this.rootView = rootView;
    this.orangeGradient = orangeGradient;
    this.backgroundView = backgroundView;
    this.levelBadge = levelBadge;
    this.jumpIcon = jumpIcon;
    this.jumpText = jumpText;
    this.levelNameText = levelNameText;
    this.currentExpText = currentExpText;
    this.levelUpArrowIcon = levelUpArrowIcon;
    this.levelUpText = levelUpText;
    this.iconImage = iconImage;
    this.descriptionText = descriptionText;
    this.progressHead = progressHead;
    this.contentContainer = contentContainer;
    this.micIcon = micIcon;
    this.starImage = starImage;
    this.progressContainer = progressContainer;
    this.expText = expText;
    this.countText = countText;
    this.statusText = statusText;
    this.timeText = timeText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.infoIcon = infoIcon;
    this.rewardText = rewardText;
    this.footerText = footerText;
    this.percentText = percentText;
    this.fanExpCheck = fanExpCheck;
    this.levelDetailAnimRoot = levelDetailAnimRoot;
    this.levelImg = levelImg;
    this.levelProgressBar = levelProgressBar;
    this.maxLevelTxt = maxLevelTxt;
    this.secondValueIcon = secondValueIcon;
    this.titleSubText = titleSubText;
  }

  /**
   * Returns the object bind received, narrowed to ConstraintLayout by this override's covariant
   * return type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the layout from resource 2131494617 and binds it. parent may be null only when
   * attachToParent is false; when it is true, the addView call on a null parent throws
   * NullPointerException.
   */
  @NonNull
  public static ViewLevelPanelSuperfanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching, so it returns the inflated root itself rather
    // than parent, while a non-null parent still supplies matching layout params.
    View root = inflater.inflate(2131494617, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing child throws with the root already added
    // to parent.
    return bind(root);
  }

  /**
   * Builds the binding from an inflated tree whose root must be a ConstraintLayout, holding every
   * required ID among its descendants. A root that is not a ViewGroup makes the first lookup
   * return null, so the orangeGradient ID is the one reported.
   */
  @NonNull
  public static ViewLevelPanelSuperfanBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // A failed lookup in the first phase breaks out of this labeled block to the shared throw
    // after it; the block ends normally only through its return.
    missingId: {
      // Each lookup stores its ID in id first. If orangeGradient, backgroundView and levelBadge
      // are found but jumpIcon is not, id holds 2131297974 at the break and that resource's name
      // is reported.
      id = 2131296604;
      // findChildViewById looks through the root's children and their subtrees, never the root
      // itself, and returns the first match in child order. The generic result is cast on
      // assignment, so a view of the wrong class under this ID throws ClassCastException instead.
      LevelPanelGradientView orangeGradient = ViewBindings.findChildViewById(rootView, id);
      if (orangeGradient == null) {
        break missingId;
      }

      id = 2131297708;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = 2131297946;
      AppCompatImageView levelBadge = ViewBindings.findChildViewById(rootView, id);
      if (levelBadge == null) {
        break missingId;
      }

      id = 2131297974;
      ImageView jumpIcon = ViewBindings.findChildViewById(rootView, id);
      if (jumpIcon == null) {
        break missingId;
      }

      id = 2131297975;
      TextView jumpText = ViewBindings.findChildViewById(rootView, id);
      if (jumpText == null) {
        break missingId;
      }

      id = 2131298061;
      TextView levelNameText = ViewBindings.findChildViewById(rootView, id);
      if (levelNameText == null) {
        break missingId;
      }

      id = 2131298063;
      TextView currentExpText = ViewBindings.findChildViewById(rootView, id);
      if (currentExpText == null) {
        break missingId;
      }

      id = 2131298065;
      ImageView levelUpArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (levelUpArrowIcon == null) {
        break missingId;
      }

      id = 2131298528;
      TextView levelUpText = ViewBindings.findChildViewById(rootView, id);
      if (levelUpText == null) {
        break missingId;
      }

      id = 2131299171;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131299583;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // progressHead and contentContainer are layouts; views looked up later may lie inside them,
      // since each search covers whole subtrees.
      id = 2131299587;
      ConstraintLayout progressHead = ViewBindings.findChildViewById(rootView, id);
      if (progressHead == null) {
        break missingId;
      }

      id = 2131299588;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = 2131299591;
      ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
      if (micIcon == null) {
        break missingId;
      }

      id = 2131299596;
      AppCompatImageView starImage = ViewBindings.findChildViewById(rootView, id);
      if (starImage == null) {
        break missingId;
      }

      id = 2131299602;
      ProgressBar progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = 2131299611;
      TextView expText = ViewBindings.findChildViewById(rootView, id);
      if (expText == null) {
        break missingId;
      }

      id = 2131299612;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131299613;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131299957;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131301241;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131301242;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131301244;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131301245;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      // First-phase IDs rise in numeric order through percentText; inserting a lookup changes
      // which view is reported first when several are missing.
      id = 2131302487;
      TextView rewardText = ViewBindings.findChildViewById(rootView, id);
      if (rewardText == null) {
        break missingId;
      }

      id = 2131302499;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131302510;
      TextView percentText = ViewBindings.findChildViewById(rootView, id);
      if (percentText == null) {
        break missingId;
      }

      // From fanExpCheck on, each lookup names an R.id constant and throws at once instead of
      // breaking. id stays at the last first-phase ID, so the shared throw below handles only the
      // lookups above this one.
      View fanExpCheck = ViewBindings.findChildViewById(rootView, R.id.fan_exp_check);
      if (fanExpCheck == null) {
        // getResourceName builds the full package:type/entry name for the message, and itself
        // throws Resources.NotFoundException if the ID is not defined.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.fan_exp_check)));
      }
      View levelDetailAnimRoot = ViewBindings.findChildViewById(rootView, R.id.level_detail_anim_root);
      if (levelDetailAnimRoot == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level_detail_anim_root)));
      }
      ImageView levelImg = ViewBindings.findChildViewById(rootView, R.id.level_img);
      if (levelImg == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level_img)));
      }
      ProgressBar levelProgressBar = ViewBindings.findChildViewById(rootView, R.id.level_progressbar);
      if (levelProgressBar == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level_progressbar)));
      }
      TextView maxLevelTxt = ViewBindings.findChildViewById(rootView, R.id.max_level_txt);
      if (maxLevelTxt == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.max_level_txt)));
      }
      ImageView secondValueIcon = ViewBindings.findChildViewById(rootView, R.id.second_value_icon);
      if (secondValueIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.second_value_icon)));
      }
      TextView titleSubText = ViewBindings.findChildViewById(rootView, R.id.titleSubText);
      if (titleSubText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.titleSubText)));
      }
      com.ixberel.media17.modules.incentive.components.levelpanel.LevelPanelGradientView background = ViewBindings.findChildViewById(rootView, R.id.background);
      if (background == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.background)));
      }
      TextView levelUpPoints = ViewBindings.findChildViewById(rootView, R.id.level_up_points);
      if (levelUpPoints == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level_up_points)));
      }
      TextView levelUpString = ViewBindings.findChildViewById(rootView, R.id.level_up_string);
      if (levelUpString == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level_up_string)));
      }
      TextView levelUpPointsDetail = ViewBindings.findChildViewById(rootView, R.id.level_up_points_detail);
      if (levelUpPointsDetail == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level_up_points_detail)));
      }
      TextView fanExpCheckDesc = ViewBindings.findChildViewById(rootView, R.id.fan_exp_check_desc);
      if (fanExpCheckDesc == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.fan_exp_check_desc)));
      }
      TextView tipText = ViewBindings.findChildViewById(rootView, R.id.tip_text);
      if (tipText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tip_text)));
      }
      ImageView levelIcon = ViewBindings.findChildViewById(rootView, R.id.level_icon);
      if (levelIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level_icon)));
      }
      ImageView expand = ViewBindings.findChildViewById(rootView, R.id.expand);
      if (expand == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.expand)));
      }
      // Reached only when all lookups succeed. The ConstraintLayout cast of rootView happens here,
      // so a root of another type fails with ClassCastException after every search. The arguments
      // must match the constructor's parameter order exactly, because many share TextView or
      // ImageView and a swap would compile yet bind the wrong views.
      return new ViewLevelPanelSuperfanBinding((ConstraintLayout) rootView, orangeGradient,
          backgroundView, levelBadge, jumpIcon, jumpText, levelNameText, currentExpText,
          levelUpArrowIcon, levelUpText, iconImage, descriptionText, progressHead,
          contentContainer, micIcon, starImage, progressContainer, expText, countText, statusText,
          timeText, titleText, subtitleText, hintText, infoIcon, rewardText, footerText,
          percentText, fanExpCheck, levelDetailAnimRoot, levelImg, levelProgressBar, maxLevelTxt, secondValueIcon, titleSubText, background, levelUpPoints, levelUpString, levelUpPointsDetail, fanExpCheckDesc, tipText, levelIcon, expand);
    }
    // Only a break from the first phase gets here; id still holds the ID whose lookup came back
    // null, and its name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
