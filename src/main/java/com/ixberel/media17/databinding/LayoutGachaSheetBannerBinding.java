/*
 * Binds seventeen child views and a ConstraintLayout root into one object. inflate builds the view
 * tree from a layout resource and passes its root to bind. bind looks each child up by id in a
 * fixed order and throws a NullPointerException that names the first absent id. Only bind calls
 * the private constructor, and it does so only after every lookup has succeeded, so a built
 * instance has all of its fields filled from real lookups.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutGachaSheetBannerBinding implements ViewBinding {
  /**
   * Reached only through getRoot. It is the same object bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final TextView gachaEventPrizeCost;

  @NonNull
  public final android.widget.ImageView gachaEventPrizeImage;

  @NonNull
  public final TextView gachaEventPrizeName;

  @NonNull
  public final android.widget.TextView gachaEventRemainTime;

  @NonNull
  public final android.widget.ImageView gachaSheetBanner;

  /**
   * Typed as plain View, so this lookup accepts any widget class at its id.
   */
  @NonNull
  public final View laborRewardAdpterSendIcon;

  /**
   * Private, so bind is the only way to build an instance. It stores each argument without
   * checking it and relies on bind to have rejected absent views first.
   */
  private LayoutGachaSheetBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView firstText, @NonNull ImageView firstImage, @NonNull View firstDivider,
      @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull View secondDivider,
      @NonNull ImageView secondImage, @NonNull ImageView thirdImage, @NonNull TextView fourthText,
      @NonNull TextView fifthText, @NonNull ImageView fourthImage, @NonNull TextView gachaEventPrizeCost, @NonNull android.widget.ImageView gachaEventPrizeImage, @NonNull TextView gachaEventPrizeName, @NonNull android.widget.TextView gachaEventRemainTime, @NonNull android.widget.ImageView gachaSheetBanner, @NonNull View laborRewardAdpterSendIcon) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.firstImage = firstImage;
    this.firstDivider = firstDivider;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.secondDivider = secondDivider;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.fourthImage = fourthImage;
    this.gachaEventPrizeCost = gachaEventPrizeCost;
    this.gachaEventPrizeImage = gachaEventPrizeImage;
    this.gachaEventPrizeName = gachaEventPrizeName;
    this.gachaEventRemainTime = gachaEventRemainTime;
    this.gachaSheetBanner = gachaSheetBanner;
    this.laborRewardAdpterSendIcon = laborRewardAdpterSendIcon;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGachaSheetBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only for layout parameters. Attaching happens
    // in the explicit addView below, when it is asked for.
    View root = inflater.inflate(2131494062, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * Requires a ConstraintLayout root that contains every listed id. Otherwise it throws a
   * NullPointerException for the first absent view, or a ClassCastException at the final cast.
   */
  @NonNull
  public static LayoutGachaSheetBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labelled block lets each of the first eleven lookups leave early with id still holding
    // the id that failed, and all of them share one throw after the block. For example, if the
    // lookup for 2131298176 succeeds and the one for 2131298177 fails, id is 2131298177 when the
    // break runs, and no later view is looked up.
    missingId: {
      id = 2131298176;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131298177;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131298178;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = 2131298179;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131298180;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131298181;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = 2131298183;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131298184;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = 2131298187;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = 2131298296;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = 2131299217;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      // From here the lookups use named R.id constants and never assign id. Each one therefore
      // throws its own exception inline instead of breaking, with the same message format as the
      // shared throw below.
      TextView gachaEventPrizeCost = ViewBindings.findChildViewById(rootView, R.id.gacha_event_prize_cost);
      if (gachaEventPrizeCost == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gacha_event_prize_cost)));
      }
      android.widget.ImageView gachaEventPrizeImage = ViewBindings.findChildViewById(rootView, R.id.gacha_event_prize_image);
      if (gachaEventPrizeImage == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gacha_event_prize_image)));
      }
      TextView gachaEventPrizeName = ViewBindings.findChildViewById(rootView, R.id.gacha_event_prize_name);
      if (gachaEventPrizeName == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gacha_event_prize_name)));
      }
      android.widget.TextView gachaEventRemainTime = ViewBindings.findChildViewById(rootView, R.id.gacha_event_remain_time);
      if (gachaEventRemainTime == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gacha_event_remain_time)));
      }
      android.widget.ImageView gachaSheetBanner = ViewBindings.findChildViewById(rootView, R.id.gacha_sheet_banner);
      if (gachaSheetBanner == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gacha_sheet_banner)));
      }
      View laborRewardAdpterSendIcon = ViewBindings.findChildViewById(rootView, R.id.labor_reward_adpter_send_icon);
      if (laborRewardAdpterSendIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.labor_reward_adpter_send_icon)));
      }
      // The root is cast only after all seventeen lookups succeed, so a wrong root type shows up
      // only once the missing-view checks have passed.
      return new LayoutGachaSheetBannerBinding((ConstraintLayout) rootView, firstText, firstImage,
          firstDivider, secondText, thirdText, secondDivider, secondImage, thirdImage, fourthText,
          fifthText, fourthImage, gachaEventPrizeCost, gachaEventPrizeImage, gachaEventPrizeName, gachaEventRemainTime, gachaSheetBanner, laborRewardAdpterSendIcon);
    }
    // Reached only through a break. getResourceName turns the integer id held at that moment into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
