/*
 * Holds typed references to the views of one inflated gift level-up item layout, so callers can
 * reach them without repeated lookups. inflate builds the view tree from a layout resource and
 * hands its root to bind. bind finds each required child by ID in a fixed order and stops at the
 * first missing one with a NullPointerException naming that resource. All references are final and
 * set once in the private constructor, so a binding exists only after every lookup has succeeded.
 * The root must be a FrameLayout, because bind casts it.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.gift.customview.GiftDownloadMask;

public final class ItemGiftLevelUpBinding implements ViewBinding {
  /**
   * The top of the inflated tree, returned by getRoot; bind casts the view it receives to
   * FrameLayout to fill this.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The fields from container through levelText are found inside bind's labeled block and share
   * its single error path; the fields after them are each checked with an inline throw.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final GiftDownloadMask downloadMask;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ProgressBar secondProgressBar;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final Space spacer;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView starImage;

  @NonNull
  public final ImageView frameImage;

  @NonNull
  public final TextView levelText;

  /**
   * This field and the ones after it are looked up through named R.id constants rather than
   * literal numbers, and each throws at its own lookup site when the view is absent.
   */
  @NonNull
  public final android.widget.ImageView levelupThumbnail;

  @NonNull
  public final TextView levelupGiftName;

  @NonNull
  public final android.widget.TextView levelupPrice;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layoutGiftItem;

  @NonNull
  public final ProgressBar countDownProgressBar;

  @NonNull
  public final RelativeLayout comboMainLayout;

  @NonNull
  public final android.widget.TextView countDownSecond;

  /**
   * It has the same type as downloadMask but is found under its own R.id constant, so the two
   * fields are filled by separate lookups that bind never compares.
   */
  @NonNull
  public final com.ixberel.media17.modules.gift.customview.GiftDownloadMask giftDownloadMask;

  @NonNull
  public final android.widget.ImageView giftState;

  @NonNull
  public final View luckyDrawEnable;

  /**
   * Private, so bind is the only way to build an instance; it stores each argument as given with
   * no checks and relies on bind having already verified them all non-null.
   */
  private ItemGiftLevelUpBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout container,
      @NonNull ProgressBar progressBar, @NonNull TextView titleText,
      @NonNull GiftDownloadMask downloadMask, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout contentLayout, @NonNull View divider,
      @NonNull TextView subtitleText, @NonNull TextView priceText, @NonNull TextView countText,
      @NonNull ProgressBar secondProgressBar, @NonNull TextView labelText, @NonNull Space spacer,
      @NonNull ImageView badgeImage, @NonNull ImageView starImage, @NonNull ImageView frameImage,
      @NonNull TextView levelText, @NonNull android.widget.ImageView levelupThumbnail, @NonNull TextView levelupGiftName, @NonNull android.widget.TextView levelupPrice, @NonNull androidx.constraintlayout.widget.ConstraintLayout layoutGiftItem, @NonNull ProgressBar countDownProgressBar, @NonNull RelativeLayout comboMainLayout, @NonNull android.widget.TextView countDownSecond, @NonNull com.ixberel.media17.modules.gift.customview.GiftDownloadMask giftDownloadMask, @NonNull android.widget.ImageView giftState, @NonNull View luckyDrawEnable) {
    this.rootView = rootView;
    this.container = container;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.downloadMask = downloadMask;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.countText = countText;
    this.secondProgressBar = secondProgressBar;
    this.labelText = labelText;
    this.spacer = spacer;
    this.badgeImage = badgeImage;
    this.starImage = starImage;
    this.frameImage = frameImage;
    this.levelText = levelText;
    this.levelupThumbnail = levelupThumbnail;
    this.levelupGiftName = levelupGiftName;
    this.levelupPrice = levelupPrice;
    this.layoutGiftItem = layoutGiftItem;
    this.countDownProgressBar = countDownProgressBar;
    this.comboMainLayout = comboMainLayout;
    this.countDownSecond = countDownSecond;
    this.giftDownloadMask = giftDownloadMask;
    this.giftState = giftState;
    this.luckyDrawEnable = luckyDrawEnable;
  }

  /**
   * Returns the same FrameLayout that was passed to bind, narrowing the ViewBinding return type so
   * callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it. The inflater is always told not to attach, so the parent
   * only supplies fitting layout params and the inflater returns the new root itself rather than
   * the parent. The root is then added by hand when attachToParent is true, so a null parent is
   * usable only with attachToParent false.
   */
  @NonNull
  public static ItemGiftLevelUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493847, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a child is missing it throws even though the
    // root is already attached to parent.
    return bind(root);
  }

  /**
   * Binds an already inflated view. Lookups go through ViewBindings.findChildViewById, which
   * searches the subtrees of rootView's children and never matches rootView itself. The first null
   * result ends the process, so no partly filled binding is ever returned.
   */
  @NonNull
  public static ItemGiftLevelUpBinding bind(@NonNull View rootView) {
    // Remembers the ID of the lookup in progress, so the shared throw after the labeled block can
    // name whichever view was missing; each step sets it before searching.
    int id;
    // Every break leaves this block and skips the constructor call; only reaching the return at
    // its end yields a binding. Example: if container and progressBar are found but titleText is
    // not, id holds titleText's ID when the break fires, and the message names that resource.
    missingId: {
      id = 2131297362;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, 2131297362);
      if (container == null) {
        break missingId;
      }

      id = 2131297482;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, 2131297482);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131297483;
      TextView titleText = ViewBindings.findChildViewById(rootView, 2131297483);
      if (titleText == null) {
        break missingId;
      }

      id = 2131298251;
      GiftDownloadMask downloadMask = ViewBindings.findChildViewById(rootView, 2131298251);
      if (downloadMask == null) {
        break missingId;
      }

      id = 2131298286;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, 2131298286);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131299328;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, 2131299328);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131299618;
      View divider = ViewBindings.findChildViewById(rootView, 2131299618);
      if (divider == null) {
        break missingId;
      }

      id = 2131299619;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, 2131299619);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131299620;
      TextView priceText = ViewBindings.findChildViewById(rootView, 2131299620);
      if (priceText == null) {
        break missingId;
      }

      id = 2131299622;
      TextView countText = ViewBindings.findChildViewById(rootView, 2131299622);
      if (countText == null) {
        break missingId;
      }

      id = 2131299623;
      ProgressBar secondProgressBar = ViewBindings.findChildViewById(rootView, 2131299623);
      if (secondProgressBar == null) {
        break missingId;
      }

      id = 2131299624;
      TextView labelText = ViewBindings.findChildViewById(rootView, 2131299624);
      if (labelText == null) {
        break missingId;
      }

      id = 2131299625;
      Space spacer = ViewBindings.findChildViewById(rootView, 2131299625);
      if (spacer == null) {
        break missingId;
      }

      id = 2131299626;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, 2131299626);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131299627;
      ImageView starImage = ViewBindings.findChildViewById(rootView, 2131299627);
      if (starImage == null) {
        break missingId;
      }

      id = 2131299858;
      ImageView frameImage = ViewBindings.findChildViewById(rootView, 2131299858);
      if (frameImage == null) {
        break missingId;
      }

      // levelText is the last view on the shared error path. From the next lookup on, id is no
      // longer updated, and each failure reports through its own throw using the resource name of
      // the R.id constant it searched.
      id = 2131302516;
      TextView levelText = ViewBindings.findChildViewById(rootView, 2131302516);
      if (levelText == null) {
        break missingId;
      }

      android.widget.ImageView levelupThumbnail = ViewBindings.findChildViewById(rootView, R.id.levelup_thumbnail);
      if (levelupThumbnail == null) {
        // Builds the same message form as the shared path, but resolves the R.id constant to its
        // resource name directly instead of going through id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.levelup_thumbnail)));
      }
      TextView levelupGiftName = ViewBindings.findChildViewById(rootView, R.id.levelup_gift_name);
      if (levelupGiftName == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.levelup_gift_name)));
      }
      android.widget.TextView levelupPrice = ViewBindings.findChildViewById(rootView, R.id.levelup_price);
      if (levelupPrice == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.levelup_price)));
      }
      androidx.constraintlayout.widget.ConstraintLayout layoutGiftItem = ViewBindings.findChildViewById(rootView, R.id.layout_gift_item);
      if (layoutGiftItem == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout_gift_item)));
      }
      ProgressBar countDownProgressBar = ViewBindings.findChildViewById(rootView, R.id.count_down_progress_bar);
      if (countDownProgressBar == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.count_down_progress_bar)));
      }
      RelativeLayout comboMainLayout = ViewBindings.findChildViewById(rootView, R.id.combo_main_layout);
      if (comboMainLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.combo_main_layout)));
      }
      android.widget.TextView countDownSecond = ViewBindings.findChildViewById(rootView, R.id.count_down_second);
      if (countDownSecond == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.count_down_second)));
      }
      com.ixberel.media17.modules.gift.customview.GiftDownloadMask giftDownloadMask = ViewBindings.findChildViewById(rootView, R.id.gift_download_mask);
      if (giftDownloadMask == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gift_download_mask)));
      }
      android.widget.ImageView giftState = ViewBindings.findChildViewById(rootView, R.id.gift_state);
      if (giftState == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gift_state)));
      }
      View luckyDrawEnable = ViewBindings.findChildViewById(rootView, R.id.lucky_draw_enable);
      if (luckyDrawEnable == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.lucky_draw_enable)));
      }
      // The root is cast to FrameLayout here, after all child lookups, so a root of another type
      // fails with ClassCastException only once every required child has been found.
      return new ItemGiftLevelUpBinding((FrameLayout) rootView, container, progressBar, titleText,
          downloadMask, iconImage, contentLayout, divider, subtitleText, priceText, countText,
          secondProgressBar, labelText, spacer, badgeImage, starImage, frameImage, levelText, levelupThumbnail, levelupGiftName, levelupPrice, layoutGiftItem, countDownProgressBar, comboMainLayout, countDownSecond, giftDownloadMask, giftState, luckyDrawEnable);
    }
    // Reached only through a break; getResourceName turns the recorded numeric ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
