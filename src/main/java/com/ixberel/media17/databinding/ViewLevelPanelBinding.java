/*
 * Holds typed references to the child views of a level panel whose root is a ConstraintLayout, so
 * callers reach each view through a field instead of searching the tree. Instances come only from
 * the static bind method. It looks up every child under the given root, throws a
 * NullPointerException naming the first one it cannot find, and hands all of them to the private
 * constructor. After that the binding does not change: each field is final, and getRoot returns
 * the same root view that bind received.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.incentive.components.levelpanel.LevelPanelGradientView;

/**
 * Implements ViewBinding, so code that only knows that interface can still reach the root through
 * getRoot; the children are reachable only through the public fields.
 */
public final class ViewLevelPanelBinding implements ViewBinding {
  /**
   * The root handed to bind, already cast to ConstraintLayout; it is private, and getRoot is its
   * only accessor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First view that bind searches for; the order of lookups in bind, not the order of these
   * fields, decides which view is named when several are absent.
   */
  @NonNull
  public final LevelPanelGradientView orangeGradient;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final AppCompatImageView levelBadge;

  @NonNull
  public final TextView levelNameText;

  @NonNull
  public final TextView currentExpText;

  @NonNull
  public final TextView maxExpText;

  @NonNull
  public final ImageView levelUpArrowIcon;

  @NonNull
  public final TextView levelUpText;

  @NonNull
  public final TextView descriptionText;

  /**
   * progressHead, contentContainer and progressContainer are layouts; views found later in bind
   * may sit inside them, because each lookup searches whole subtrees below the root's children.
   */
  @NonNull
  public final ConstraintLayout progressHead;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final ConstraintLayout progressContainer;

  @NonNull
  public final ImageView micIcon;

  @NonNull
  public final AppCompatImageView starImage;

  /**
   * One of two ProgressBar fields; this one is found by a numeric ID in the first phase of bind,
   * while levelProgressBar is found through R.id.level_progressbar.
   */
  @NonNull
  public final ProgressBar progressBar;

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
  public final ImageView arrowImage;

  /**
   * Declared with the fully qualified name of LevelPanelGradientView, the same class as
   * orangeGradient; the two fields are filled by separate lookups in bind.
   */
  @NonNull
  public final com.ixberel.media17.modules.incentive.components.levelpanel.LevelPanelGradientView background;

  @NonNull
  public final ImageView closeButton;

  /**
   * energyDrainFreezeCheck, firstValueIcon, gradientView, levelDetailAnimRoot and
   * levelDetailReward are typed as plain View, so callers must cast them to use anything beyond
   * View methods.
   */
  @NonNull
  public final View energyDrainFreezeCheck;

  @NonNull
  public final TextView energyDrainFreezeCheckDesc;

  @NonNull
  public final View firstValueIcon;

  @NonNull
  public final View gradientView;

  @NonNull
  public final View levelDetailAnimRoot;

  @NonNull
  public final View levelDetailReward;

  /**
   * android.widget.ImageView written out in full is the same type as the imported ImageView used
   * by the other image fields.
   */
  @NonNull
  public final android.widget.ImageView levelImg;

  @NonNull
  public final TextView rewardText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final ProgressBar levelProgressBar;

  @NonNull
  public final TextView maxLevelTxt;

  @NonNull
  public final TextView levelUpPoints;

  @NonNull
  public final TextView levelUpString;

  @NonNull
  public final TextView levelUpPointsDetail;

  /**
   * Last view that bind checks; a failure here comes only after every other lookup has succeeded,
   * since nothing is searched after it.
   */
  @NonNull
  public final ImageView expand;

  /**
   * Private, so bind is the only caller, and bind has already rejected every null child before
   * calling. The constructor performs no checks and just stores each reference. Since all fields
   * are final, adding a view means adding a parameter, a field and one assignment here together;
   * the order of the assignments has no effect.
   */
  private ViewLevelPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull LevelPanelGradientView orangeGradient, @NonNull View backgroundView,
      @NonNull ImageView levelIcon, @NonNull TextView levelText,
      @NonNull AppCompatImageView levelBadge, @NonNull TextView levelNameText,
      @NonNull TextView currentExpText, @NonNull TextView maxExpText,
      @NonNull ImageView levelUpArrowIcon, @NonNull TextView levelUpText,
      @NonNull TextView descriptionText, @NonNull ConstraintLayout progressHead,
      @NonNull RelativeLayout contentContainer, @NonNull ConstraintLayout progressContainer,
      @NonNull ImageView micIcon, @NonNull AppCompatImageView starImage,
      @NonNull ProgressBar progressBar, @NonNull TextView expText, @NonNull TextView countText,
      @NonNull TextView statusText, @NonNull TextView timeText, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView hintText, @NonNull ImageView infoIcon, @NonNull ImageView arrowImage, @NonNull com.ixberel.media17.modules.incentive.components.levelpanel.LevelPanelGradientView background, @NonNull ImageView closeButton, @NonNull View energyDrainFreezeCheck, @NonNull TextView energyDrainFreezeCheckDesc, @NonNull View firstValueIcon, @NonNull View gradientView, @NonNull View levelDetailAnimRoot, @NonNull View levelDetailReward, @NonNull android.widget.ImageView levelImg, @NonNull TextView rewardText, @NonNull TextView tipText, @NonNull ProgressBar levelProgressBar, @NonNull TextView maxLevelTxt, @NonNull TextView levelUpPoints, @NonNull TextView levelUpString, @NonNull TextView levelUpPointsDetail, @NonNull ImageView expand) {
    this.expand = expand;
    this.levelUpPointsDetail = levelUpPointsDetail;
    this.levelUpString = levelUpString;
    this.levelUpPoints = levelUpPoints;
    this.rootView = rootView;
    this.orangeGradient = orangeGradient;
    this.backgroundView = backgroundView;
    this.levelIcon = levelIcon;
    this.levelText = levelText;
    this.levelBadge = levelBadge;
    this.levelNameText = levelNameText;
    this.currentExpText = currentExpText;
    this.maxExpText = maxExpText;
    this.levelUpArrowIcon = levelUpArrowIcon;
    this.levelUpText = levelUpText;
    this.descriptionText = descriptionText;
    this.progressHead = progressHead;
    this.contentContainer = contentContainer;
    this.progressContainer = progressContainer;
    this.micIcon = micIcon;
    this.starImage = starImage;
    this.progressBar = progressBar;
    this.expText = expText;
    this.countText = countText;
    this.statusText = statusText;
    this.timeText = timeText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.infoIcon = infoIcon;
    this.arrowImage = arrowImage;
    this.background = background;
    this.closeButton = closeButton;
    this.energyDrainFreezeCheck = energyDrainFreezeCheck;
    this.energyDrainFreezeCheckDesc = energyDrainFreezeCheckDesc;
    this.firstValueIcon = firstValueIcon;
    this.gradientView = gradientView;
    this.levelDetailAnimRoot = levelDetailAnimRoot;
    this.levelDetailReward = levelDetailReward;
    this.levelImg = levelImg;
    this.rewardText = rewardText;
    this.tipText = tipText;
    this.levelProgressBar = levelProgressBar;
    this.maxLevelTxt = maxLevelTxt;
  }

  /**
   * Returns the same object bind was given, typed as ConstraintLayout; Java lets this override
   * narrow the View return type that ViewBinding declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the binding from an already inflated tree. rootView must be a ViewGroup whose
   * descendants carry every required ID, and it must itself be a ConstraintLayout. If it is not a
   * ViewGroup at all, the first lookup returns null and the orangeGradient ID is reported as
   * missing.
   */
  @NonNull
  public static ViewLevelPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // The labeled block lets a failed lookup in its first phase jump past the return to the shared
    // throw below. The block ends normally only through that return, so reaching any code after it
    // means a lookup failed.
    missingId: {
      // Each lookup first stores its ID in id, so id names the view being sought at the moment of
      // a break. For example, if orangeGradient is found but backgroundView is not, id holds
      // 2131297708 when the break runs, and that resource's name goes into the message.
      id = 2131296604;
      // findChildViewById searches the root's children and their descendants but never the root
      // itself, and it returns the first match in child order. Its generic result is cast to the
      // declared type on assignment, so a view of another class under this ID ends in
      // ClassCastException rather than the missing-view message.
      LevelPanelGradientView orangeGradient = ViewBindings.findChildViewById(rootView, id);
      if (orangeGradient == null) {
        break missingId;
      }

      id = 2131297708;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = 2131297842;
      ImageView levelIcon = ViewBindings.findChildViewById(rootView, id);
      if (levelIcon == null) {
        break missingId;
      }

      id = 2131297843;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = 2131297946;
      AppCompatImageView levelBadge = ViewBindings.findChildViewById(rootView, id);
      if (levelBadge == null) {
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

      id = 2131298064;
      TextView maxExpText = ViewBindings.findChildViewById(rootView, id);
      if (maxExpText == null) {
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

      id = 2131299583;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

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

      id = 2131299589;
      ConstraintLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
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
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      // First-phase IDs are searched in ascending numeric order; the order only decides which view
      // is reported first when several are missing.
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

      // From arrowImage on, each lookup uses an R.id constant and throws on its own instead of
      // breaking out. The message has the same form, but id is no longer updated, so the shared
      // throw after the block serves only the lookups above.
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, R.id.arrow_image);
      if (arrowImage == null) {
        // getResourceName turns the ID into the resource's full package:type/entry name for the
        // message, and throws Resources.NotFoundException instead if the ID is unknown to these
        // resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.arrow_image)));
      }
      com.ixberel.media17.modules.incentive.components.levelpanel.LevelPanelGradientView background = ViewBindings.findChildViewById(rootView, R.id.background);
      if (background == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.background)));
      }
      ImageView closeButton = ViewBindings.findChildViewById(rootView, R.id.close_button);
      if (closeButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.close_button)));
      }
      View energyDrainFreezeCheck = ViewBindings.findChildViewById(rootView, R.id.energy_drain_freeze_check);
      if (energyDrainFreezeCheck == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.energy_drain_freeze_check)));
      }
      TextView energyDrainFreezeCheckDesc = ViewBindings.findChildViewById(rootView, R.id.energy_drain_freeze_check_desc);
      if (energyDrainFreezeCheckDesc == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.energy_drain_freeze_check_desc)));
      }
      View firstValueIcon = ViewBindings.findChildViewById(rootView, R.id.first_value_icon);
      if (firstValueIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.first_value_icon)));
      }
      View gradientView = ViewBindings.findChildViewById(rootView, R.id.gradient_view);
      if (gradientView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gradient_view)));
      }
      View levelDetailAnimRoot = ViewBindings.findChildViewById(rootView, R.id.level_detail_anim_root);
      if (levelDetailAnimRoot == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level_detail_anim_root)));
      }
      View levelDetailReward = ViewBindings.findChildViewById(rootView, R.id.level_detail_reward);
      if (levelDetailReward == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level_detail_reward)));
      }
      android.widget.ImageView levelImg = ViewBindings.findChildViewById(rootView, R.id.level_img);
      if (levelImg == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level_img)));
      }
      TextView rewardText = ViewBindings.findChildViewById(rootView, R.id.reward_text);
      if (rewardText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.reward_text)));
      }
      TextView tipText = ViewBindings.findChildViewById(rootView, R.id.tip_text);
      if (tipText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tip_text)));
      }
      ProgressBar levelProgressBar = ViewBindings.findChildViewById(rootView, R.id.level_progressbar);
      if (levelProgressBar == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level_progressbar)));
      }
      TextView maxLevelTxt = ViewBindings.findChildViewById(rootView, R.id.max_level_txt);
      if (maxLevelTxt == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.max_level_txt)));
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
      ImageView expand = ViewBindings.findChildViewById(rootView, R.id.expand);
      if (expand == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.expand)));
      }
      // Reached only when every lookup succeeded. The cast of rootView happens here, after all
      // searches, so a root of another type throws ClassCastException only at this point.
      // Arguments must follow the constructor's parameter order exactly: many share TextView or
      // ImageView, so a swapped pair would still compile and bind the wrong views.
      return new ViewLevelPanelBinding((ConstraintLayout) rootView, orangeGradient,
          backgroundView, levelIcon, levelText, levelBadge, levelNameText, currentExpText,
          maxExpText, levelUpArrowIcon, levelUpText, descriptionText, progressHead,
          contentContainer, progressContainer, micIcon, starImage, progressBar, expText,
          countText, statusText, timeText, titleText, subtitleText, hintText, infoIcon, arrowImage, background, closeButton, energyDrainFreezeCheck, energyDrainFreezeCheckDesc, firstValueIcon, gradientView, levelDetailAnimRoot, levelDetailReward, levelImg, rewardText, tipText, levelProgressBar, maxLevelTxt, levelUpPoints, levelUpString, levelUpPointsDetail, expand);
    }
    // Reached only by a break from the first phase; id still holds the ID whose lookup returned
    // null, and its resource name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
