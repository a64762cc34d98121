/*
 * Builds the holder for the content view of a home live item. It offers only bind, so callers pass
 * an already inflated view. bind looks up forty-one children by id and hands four of them,
 * nextStartTime, liveAnimation, recap and superstar, to their own binding classes' bind methods,
 * storing the resulting bindings instead of the raw views. The first group of lookups breaks out
 * of the labelled block to one shared exception path, while the group from image onward throws on
 * the spot. In both cases a missing view ends in a NullPointerException naming it, and on success
 * the private constructor stores every value in a public final field.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.hashtag.ui.view.DynamicHashtagView;
import com.ixberel.media17.modules.hotlivev2.view.InvertedRoundedView;

public final class AdapterHomeLiveItemContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final AppCompatImageView coverImage;

  /**
   * Filled from the child with id liveTitleText.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Filled from the child with id hashtagView.
   */
  @NonNull
  public final DynamicHashtagView hashtagDynamicLayout;

  /**
   * Filled from R.id.image, the same id later used for the image field, so both lookups run the
   * same search on the same root and return the same child.
   */
  @NonNull
  public final AppCompatImageView thumbnailImage;

  /**
   * Filled from the child with id roundedView.
   */
  @NonNull
  public final InvertedRoundedView inverseRoundedView;

  /**
   * Filled from the child with id liveBadgeImage.
   */
  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final FrameLayout timerFrame;

  @NonNull
  public final TextView timerText;

  /**
   * Holds the binding produced by LayoutNextStartTimeBinding.bind on the nextStartTime child, not
   * the child view itself.
   */
  @NonNull
  public final LayoutNextStartTimeBinding layoutNextStartTime;

  /**
   * Holds the binding produced by UiLiveAnimation10spLayoutBinding.bind on the liveAnimation
   * child.
   */
  @NonNull
  public final UiLiveAnimation10spLayoutBinding liveAnimationLayout;

  @NonNull
  public final TextView viewerCountText;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final FrameLayout statusFrame;

  @NonNull
  public final ImageView liveIcon;

  @NonNull
  public final ImageView hotIcon;

  @NonNull
  public final TextView hostNameText;

  @NonNull
  public final FrameLayout recapFrame;

  /**
   * Holds the binding produced by UiRecap11dpLayoutBinding.bind on the recap child, separate from
   * recapFrame, which is a plain FrameLayout found under its own id.
   */
  @NonNull
  public final UiRecap11dpLayoutBinding recapLayout;

  /**
   * Filled from the child with id liveSubtitleText.
   */
  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final ImageView crownIcon;

  /**
   * Holds the binding produced by UiSuperstarLayoutBinding.bind on the superstar child.
   */
  @NonNull
  public final UiSuperstarLayoutBinding superStarLayout;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  /**
   * Filled from the child with id region_txtV.
   */
  @NonNull
  public final TextView regionTxtV;

  @NonNull
  public final TextView revenueSharePercentage;

  @NonNull
  public final TextView deviceInfo;

  @NonNull
  public final ImageView specificIcons;

  @NonNull
  public final FrameLayout animationContainer;

  @NonNull
  public final FrameLayout normalContainer;

  @NonNull
  public final FrameLayout labelLayout;

  @NonNull
  public final ImageView labelIconImgV;

  @NonNull
  public final TextView labelNameImgV;

  @NonNull
  public final ImageView pkTagImgv;

  @NonNull
  public final ImageView pkMatchUserImgv;

  @NonNull
  public final TextView premiumLabel;

  @NonNull
  public final View bgGradientMask;

  @NonNull
  public final View transformLayout;

  @NonNull
  public final FrameLayout vipFrameLayout;

  /**
   * Parameters must match the argument order of bind's final call position by position. Many
   * neighbours share a type, such as the run of TextViews and ImageViews near the end, so a
   * swapped pair would still compile and silently store views in the wrong fields.
   */
  private AdapterHomeLiveItemContentBinding(@NonNull View rootView,
      @NonNull FrameLayout contentFrame, @NonNull AppCompatImageView coverImage,
      @NonNull TextView titleText, @NonNull DynamicHashtagView hashtagView,
      @NonNull AppCompatImageView thumbnailImage, @NonNull InvertedRoundedView roundedView,
      @NonNull ImageView badgeImage, @NonNull FrameLayout timerFrame, @NonNull TextView timerText,
      @NonNull LayoutNextStartTimeBinding nextStartTime,
      @NonNull UiLiveAnimation10spLayoutBinding liveAnimation, @NonNull TextView viewerCountText,
      @NonNull LinearLayout infoLayout, @NonNull FrameLayout statusFrame, @NonNull ImageView liveIcon,
      @NonNull ImageView hotIcon, @NonNull TextView hostNameText, @NonNull FrameLayout recapFrame,
      @NonNull UiRecap11dpLayoutBinding recap, @NonNull TextView subtitleText,
      @NonNull TextView priceText, @NonNull ImageView crownIcon,
      @NonNull UiSuperstarLayoutBinding superstar, @NonNull AppCompatImageView closeIcon, @NonNull ImageView image, @NonNull TextView name, @NonNull TextView regionTxtV, @NonNull TextView revenueSharePercentage, @NonNull TextView deviceInfo, @NonNull ImageView specificIcons, @NonNull FrameLayout animationContainer, @NonNull FrameLayout normalContainer, @NonNull FrameLayout labelLayout, @NonNull ImageView labelIconImgV, @NonNull TextView labelNameImgV, @NonNull ImageView pkTagImgv, @NonNull ImageView pkMatchUserImgv, @NonNull TextView premiumLabel, @NonNull View bgGradientMask, @NonNull View transformLayout, @NonNull FrameLayout vipFrameLayout) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.hashtagDynamicLayout = hashtagView;
    this.thumbnailImage = thumbnailImage;
    this.inverseRoundedView = roundedView;
    this.badgeImage = badgeImage;
    this.timerFrame = timerFrame;
    this.timerText = timerText;
    this.layoutNextStartTime = nextStartTime;
    this.liveAnimationLayout = liveAnimation;
    this.viewerCountText = viewerCountText;
    this.infoLayout = infoLayout;
    this.statusFrame = statusFrame;
    this.liveIcon = liveIcon;
    this.hotIcon = hotIcon;
    this.hostNameText = hostNameText;
    this.recapFrame = recapFrame;
    this.recapLayout = recap;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.crownIcon = crownIcon;
    this.superStarLayout = superstar;
    this.closeIcon = closeIcon;
    this.image = image;
    this.name = name;
    this.regionTxtV = regionTxtV;
    this.revenueSharePercentage = revenueSharePercentage;
    this.deviceInfo = deviceInfo;
    this.specificIcons = specificIcons;
    this.animationContainer = animationContainer;
    this.normalContainer = normalContainer;
    this.labelLayout = labelLayout;
    this.labelIconImgV = labelIconImgV;
    this.labelNameImgV = labelNameImgV;
    this.pkTagImgv = pkTagImgv;
    this.pkMatchUserImgv = pkMatchUserImgv;
    this.premiumLabel = premiumLabel;
    this.bgGradientMask = bgGradientMask;
    this.transformLayout = transformLayout;
    this.vipFrameLayout = vipFrameLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The root is used as a plain View and never cast, so any view type is accepted; only the
   * children found under it are typed by their target fields.
   */
  @NonNull
  public static AdapterHomeLiveItemContentBinding bind(@NonNull View rootView) {
    // Leaving the block means the view whose id is in "id" was not found.
    int id;
    missingId: {
      // Lookups in this first group record their id before searching so the shared exception after
      // the block can name it; for example, a missing timerText leaves id as R.id.timerText at the
      // break.
      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.cover_image;
      AppCompatImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      // The id here is liveTitleText, while the local and the field are named titleText.
      id = R.id.liveTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.hashtagView;
      DynamicHashtagView hashtagView = ViewBindings.findChildViewById(rootView, id);
      if (hashtagView == null) {
        break missingId;
      }

      // This lookup uses the same id as the image lookup further down, so thumbnailImage and image
      // end up referencing the same child.
      id = com.ixberel.media17.R.id.image;
      AppCompatImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.roundedView;
      InvertedRoundedView roundedView = ViewBindings.findChildViewById(rootView, id);
      if (roundedView == null) {
        break missingId;
      }

      id = R.id.liveBadgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.timerFrame;
      FrameLayout timerFrame = ViewBindings.findChildViewById(rootView, id);
      if (timerFrame == null) {
        break missingId;
      }

      id = R.id.timerText;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      // The nested layout's presence is checked here, and then it is handed to its own binding's
      // bind; if that call throws, the exception leaves this method directly rather than through
      // the shared message below.
      id = R.id.nextStartTime;
      View nextStartTime = ViewBindings.findChildViewById(rootView, id);
      if (nextStartTime == null) {
        break missingId;
      }
      // Only the wrapping binding is kept; the raw nextStartTime view is not passed to the
      // constructor.
      LayoutNextStartTimeBinding binding_nextStartTime = LayoutNextStartTimeBinding.bind(nextStartTime);

      // Same pattern as nextStartTime: presence check first, then the child is wrapped by its
      // binding class.
      id = R.id.liveAnimation;
      View liveAnimation = ViewBindings.findChildViewById(rootView, id);
      if (liveAnimation == null) {
        break missingId;
      }
      UiLiveAnimation10spLayoutBinding binding_liveAnimation = UiLiveAnimation10spLayoutBinding.bind(liveAnimation);

      id = R.id.viewerCountText;
      TextView viewerCountText = ViewBindings.findChildViewById(rootView, id);
      if (viewerCountText == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.statusFrame;
      FrameLayout statusFrame = ViewBindings.findChildViewById(rootView, id);
      if (statusFrame == null) {
        break missingId;
      }

      id = R.id.liveIcon;
      ImageView liveIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveIcon == null) {
        break missingId;
      }

      id = R.id.hotIcon;
      ImageView hotIcon = ViewBindings.findChildViewById(rootView, id);
      if (hotIcon == null) {
        break missingId;
      }

      id = R.id.hostNameText;
      TextView hostNameText = ViewBindings.findChildViewById(rootView, id);
      if (hostNameText == null) {
        break missingId;
      }

      id = R.id.recapFrame;
      FrameLayout recapFrame = ViewBindings.findChildViewById(rootView, id);
      if (recapFrame == null) {
        break missingId;
      }

      // recap is wrapped after recapFrame is found; both must be present, since each has its own
      // check.
      id = R.id.recap;
      View recap = ViewBindings.findChildViewById(rootView, id);
      if (recap == null) {
        break missingId;
      }
      UiRecap11dpLayoutBinding binding_recap = UiRecap11dpLayoutBinding.bind(recap);

      id = R.id.liveSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.crownIcon;
      ImageView crownIcon = ViewBindings.findChildViewById(rootView, id);
      if (crownIcon == null) {
        break missingId;
      }

      // superstar is the last nested layout wrapped before the plain-view lookups resume.
      id = R.id.superstar;
      View superstar = ViewBindings.findChildViewById(rootView, id);
      if (superstar == null) {
        break missingId;
      }
      UiSuperstarLayoutBinding binding_superstar = UiSuperstarLayoutBinding.bind(superstar);

      id = R.id.closeIcon;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // From here on, each missing view throws at once with its own resource name instead of
      // breaking out, so id keeps the last value set above. The message text matches the shared
      // path, so callers see the same format either way.
      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image)));
      }
      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.name)));
      }
      // The id is region_txtV; the field name drops the underscore.
      TextView regionTxtV = ViewBindings.findChildViewById(rootView, R.id.region_txtV);
      if (regionTxtV == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.region_txtV)));
      }
      TextView revenueSharePercentage = ViewBindings.findChildViewById(rootView, R.id.revenue_share_percentage);
      if (revenueSharePercentage == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.revenue_share_percentage)));
      }
      TextView deviceInfo = ViewBindings.findChildViewById(rootView, R.id.device_info);
      if (deviceInfo == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.device_info)));
      }
      ImageView specificIcons = ViewBindings.findChildViewById(rootView, R.id.specific_icons);
      if (specificIcons == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.specific_icons)));
      }
      FrameLayout animationContainer = ViewBindings.findChildViewById(rootView, R.id.animation_container);
      if (animationContainer == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.animation_container)));
      }
      FrameLayout normalContainer = ViewBindings.findChildViewById(rootView, R.id.normal_container);
      if (normalContainer == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.normal_container)));
      }
      FrameLayout labelLayout = ViewBindings.findChildViewById(rootView, R.id.labelLayout);
      if (labelLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.labelLayout)));
      }
      ImageView labelIconImgV = ViewBindings.findChildViewById(rootView, R.id.label_icon_img_v);
      if (labelIconImgV == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.label_icon_img_v)));
      }
      TextView labelNameImgV = ViewBindings.findChildViewById(rootView, R.id.label_name_img_v);
      if (labelNameImgV == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.label_name_img_v)));
      }
      ImageView pkTagImgv = ViewBindings.findChildViewById(rootView, R.id.pk_tag_imgv);
      if (pkTagImgv == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pk_tag_imgv)));
      }
      ImageView pkMatchUserImgv = ViewBindings.findChildViewById(rootView, R.id.pk_match_user_imgv);
      if (pkMatchUserImgv == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pk_match_user_imgv)));
      }
      TextView premiumLabel = ViewBindings.findChildViewById(rootView, R.id.premium_label);
      if (premiumLabel == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.premium_label)));
      }
      View bgGradientMask = ViewBindings.findChildViewById(rootView, R.id.bg_gradient_mask);
      if (bgGradientMask == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.bg_gradient_mask)));
      }
      View transformLayout = ViewBindings.findChildViewById(rootView, R.id.transform_layout);
      if (transformLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.transform_layout)));
      }
      FrameLayout vipFrameLayout = ViewBindings.findChildViewById(rootView, R.id.vip_frame_layout);
      if (vipFrameLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.vip_frame_layout)));
      }
      // Arguments follow the constructor's parameter order exactly, and the four nested bindings
      // take the places of their raw views.
      return new AdapterHomeLiveItemContentBinding(rootView, contentFrame, coverImage, titleText,
          hashtagView, thumbnailImage, roundedView, badgeImage, timerFrame, timerText,
          binding_nextStartTime, binding_liveAnimation, viewerCountText, infoLayout, statusFrame,
          liveIcon, hotIcon, hostNameText, recapFrame, binding_recap, subtitleText, priceText,
          crownIcon, binding_superstar, closeIcon, image, name, regionTxtV, revenueSharePercentage, deviceInfo, specificIcons, animationContainer, normalContainer, labelLayout, labelIconImgV, labelNameImgV, pkTagImgv, pkMatchUserImgv, premiumLabel, bgGradientMask, transformLayout, vipFrameLayout);
    }
    // Reached only by a break from the first group, so id holds the id assigned just before that
    // break; for example, a missing closeIcon gives R.id.closeIcon here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
