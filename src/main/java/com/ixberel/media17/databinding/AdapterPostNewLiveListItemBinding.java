/*
 * Binds the views of the adapter_post_new_live_list_item layout to typed fields. inflate creates
 * the layout and passes its root to bind, which checks 25 children by id, wraps three included
 * layouts in their binding classes and calls the private constructor. The constructor stores those
 * results, copies the three included bindings into second fields, and looks up 16 more children
 * itself with findViewById. If a view from bind's list is missing, bind throws a
 * NullPointerException naming that resource. getRoot returns the FrameLayout root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.hotlivev2.view.InvertedRoundedView;

public final class AdapterPostNewLiveListItemBinding implements ViewBinding {
  /**
   * This field and the 15 after it are not constructor parameters. The constructor assigns them
   * through its own findViewById calls, after the views checked by bind have been stored.
   */
  @NonNull
  public final android.widget.ImageView pkMatchUserImgv;

  @NonNull
  public final android.widget.ImageView pkTagImgv;

  @NonNull
  public final android.widget.TextView premiumLabel;

  @NonNull
  public final android.widget.TextView labelNameImgV;

  @NonNull
  public final android.widget.ImageView labelIconImgV;

  @NonNull
  public final android.widget.LinearLayout labelLayout;

  @NonNull
  public final android.widget.ImageView volumeIcon;

  @NonNull
  public final android.widget.ImageView ivRedEnvelope;

  @NonNull
  public final android.widget.ImageView kkmusicImg;

  @NonNull
  public final android.widget.TextView birthdayText;

  @NonNull
  public final android.widget.ImageView birthdayImg;

  @NonNull
  public final android.widget.LinearLayout birthdayLayout;

  @NonNull
  public final android.widget.TextView regionTxtV;

  @NonNull
  public final android.widget.TextView caption;

  @NonNull
  public final android.widget.TextView name;

  @NonNull
  public final android.widget.ImageView photo;

  /**
   * recapContainer, liveShareContainer and liveAnnimationContainer hold the very same binding
   * objects as uiRecapLayout, liveShare and liveAnimation, so either name reaches the same views.
   */
  @NonNull
  public final com.ixberel.media17.databinding.UiRecap14dpLayoutBinding recapContainer;

  @NonNull
  public final com.ixberel.media17.databinding.UiLiveShareLayoutBinding liveShareContainer;

  @NonNull
  public final com.ixberel.media17.databinding.UiLiveAnimation14spLayoutBinding liveAnnimationContainer;

  /**
   * Layout root returned by getRoot. bind casts the view it receives to FrameLayout, so any other
   * root type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView audioLiveBgCover;

  @NonNull
  public final LinearLayout audioProgressIndicator;

  @NonNull
  public final TextView btnIsLive;

  @NonNull
  public final ImageView ivIsVoice;

  @NonNull
  public final TextView postContent;

  @NonNull
  public final TextView postContentNew;

  @NonNull
  public final InvertedRoundedView roundedView;

  @NonNull
  public final LinearLayout topLayer;

  @NonNull
  public final ImageView vipIv;

  @NonNull
  public final ImageView vipIv2;

  @NonNull
  public final ImageView vipIv4;

  @NonNull
  public final FrameLayout iv_coverBg;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final UiLiveAnimation14spLayoutBinding liveAnimation;

  @NonNull
  public final UiLiveShareLayoutBinding liveShare;

  @NonNull
  public final ImageView liveThumbnail;

  @NonNull
  public final TextView nextShowTime;

  @NonNull
  public final ImageView postCover;

  @NonNull
  public final ImageView showLabel;

  @NonNull
  public final ImageView showMoreBtn;

  @NonNull
  public final TextView showTime;

  @NonNull
  public final UiRecap14dpLayoutBinding uiRecapLayout;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView vipIv3;

  @NonNull
  public final ImageView vipIvNew3;

  /**
   * Stores bind's checked results first. The alias and findViewById assignments at the end read
   * this.liveAnimation, this.liveShare, this.uiRecapLayout and this.rootView, so they depend on
   * those earlier stores.
   */
  private AdapterPostNewLiveListItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView audioLiveBgCover, @NonNull LinearLayout audioProgressIndicator,
      @NonNull TextView btnIsLive, @NonNull ImageView ivIsVoice, @NonNull TextView postContent,
      @NonNull TextView postContentNew, @NonNull InvertedRoundedView roundedView,
      @NonNull LinearLayout topLayer, @NonNull ImageView vipIv, @NonNull ImageView vipIv2,
      @NonNull ImageView vipIv4, @NonNull FrameLayout iv_coverBg, @NonNull TextView labelText,
      @NonNull UiLiveAnimation14spLayoutBinding liveAnimation,
      @NonNull UiLiveShareLayoutBinding liveShare, @NonNull ImageView liveThumbnail,
      @NonNull TextView nextShowTime, @NonNull ImageView postCover, @NonNull ImageView showLabel,
      @NonNull ImageView showMoreBtn, @NonNull TextView showTime,
      @NonNull UiRecap14dpLayoutBinding uiRecapLayout, @NonNull TextView userName,
      @NonNull ImageView vipIv3, @NonNull ImageView vipIvNew3) {
    this.rootView = rootView;
    this.audioLiveBgCover = audioLiveBgCover;
    this.audioProgressIndicator = audioProgressIndicator;
    this.btnIsLive = btnIsLive;
    this.ivIsVoice = ivIsVoice;
    this.postContent = postContent;
    this.postContentNew = postContentNew;
    this.roundedView = roundedView;
    this.topLayer = topLayer;
    this.vipIv = vipIv;
    this.vipIv2 = vipIv2;
    this.vipIv4 = vipIv4;
    this.iv_coverBg = iv_coverBg;
    this.labelText = labelText;
    this.liveAnimation = liveAnimation;
    this.liveShare = liveShare;
    this.liveThumbnail = liveThumbnail;
    this.nextShowTime = nextShowTime;
    this.postCover = postCover;
    this.showLabel = showLabel;
    this.showMoreBtn = showMoreBtn;
    this.showTime = showTime;
    this.uiRecapLayout = uiRecapLayout;
    this.userName = userName;
    this.vipIv3 = vipIv3;
    this.vipIvNew3 = vipIvNew3;
    // These copies read fields assigned above and must stay after those assignments. Java does not
    // allow a final field to be read before it is definitely assigned.
    this.liveAnnimationContainer = this.liveAnimation;
    this.liveShareContainer = this.liveShare;
    this.recapContainer = this.uiRecapLayout;
    // Looked up directly on the root with findViewById, which returns null when no view has the
    // id. Unlike the lookups in bind, there is no check here, so a missing id leaves the field
    // null instead of throwing.
    this.photo = this.rootView.findViewById(com.ixberel.media17.R.id.photo);
    this.name = this.rootView.findViewById(com.ixberel.media17.R.id.name);
    this.caption = this.rootView.findViewById(com.ixberel.media17.R.id.caption);
    this.regionTxtV = this.rootView.findViewById(com.ixberel.media17.R.id.region_txt_v);
    this.birthdayLayout = this.rootView.findViewById(com.ixberel.media17.R.id.birthday_layout);
    this.birthdayImg = this.rootView.findViewById(com.ixberel.media17.R.id.birthday_img);
    this.birthdayText = this.rootView.findViewById(com.ixberel.media17.R.id.birthday_text);
    this.kkmusicImg = this.rootView.findViewById(com.ixberel.media17.R.id.kkmusic_img);
    this.ivRedEnvelope = this.rootView.findViewById(com.ixberel.media17.R.id.iv_red_envelope);
    this.volumeIcon = this.rootView.findViewById(com.ixberel.media17.R.id.volume_icon);
    this.labelLayout = this.rootView.findViewById(com.ixberel.media17.R.id.label_layout);
    this.labelIconImgV = this.rootView.findViewById(com.ixberel.media17.R.id.label_icon_img_v);
    this.labelNameImgV = this.rootView.findViewById(com.ixberel.media17.R.id.label_name_img_v);
    this.premiumLabel = this.rootView.findViewById(com.ixberel.media17.R.id.premium_label);
    this.pkTagImgv = this.rootView.findViewById(com.ixberel.media17.R.id.pk_tag_imgv);
    this.pkMatchUserImgv = this.rootView.findViewById(com.ixberel.media17.R.id.pk_match_user_imgv);
  }

  /**
   * Returns the FrameLayout that bind was given.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so a non-null parent only supplies layout parameters. The view is
   * then attached by addView when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static AdapterPostNewLiveListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_post_new_live_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the 25 constructor views in order and reports the first one that is missing. The 16
   * further fields are filled later, inside the constructor, and are not checked here.
   */
  @NonNull
  public static AdapterPostNewLiveListItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view is reported by its resource name.
    int id;
    // A break from this labeled block jumps to the throw after it, with id set to the failing
    // lookup.
    missingId: {
      id = R.id.audioLiveBgCover;
      ImageView audioLiveBgCover = ViewBindings.findChildViewById(rootView, id);
      if (audioLiveBgCover == null) {
        break missingId;
      }

      id = R.id.audioProgressIndicator;
      LinearLayout audioProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (audioProgressIndicator == null) {
        break missingId;
      }

      id = R.id.btnIsLive;
      TextView btnIsLive = ViewBindings.findChildViewById(rootView, id);
      if (btnIsLive == null) {
        break missingId;
      }

      id = 2131296869;
      ImageView ivIsVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivIsVoice == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView postContent = ViewBindings.findChildViewById(rootView, id);
      if (postContent == null) {
        break missingId;
      }

      id = R.id.postContentNew;
      TextView postContentNew = ViewBindings.findChildViewById(rootView, id);
      if (postContentNew == null) {
        break missingId;
      }

      id = R.id.inverted_rounder_view;
      InvertedRoundedView roundedView = ViewBindings.findChildViewById(rootView, id);
      if (roundedView == null) {
        break missingId;
      }

      id = R.id.topLayer;
      LinearLayout topLayer = ViewBindings.findChildViewById(rootView, id);
      if (topLayer == null) {
        break missingId;
      }

      id = R.id.ivGift;
      ImageView vipIv = ViewBindings.findChildViewById(rootView, id);
      if (vipIv == null) {
        break missingId;
      }

      id = R.id.ivIsVoice;
      ImageView vipIv2 = ViewBindings.findChildViewById(rootView, id);
      if (vipIv2 == null) {
        break missingId;
      }

      id = R.id.ivVideoPlay;
      ImageView vipIv4 = ViewBindings.findChildViewById(rootView, id);
      if (vipIv4 == null) {
        break missingId;
      }

      id = R.id.iv_coverBg;
      FrameLayout iv_coverBg = ViewBindings.findChildViewById(rootView, id);
      if (iv_coverBg == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131299701;
      View liveAnimation = ViewBindings.findChildViewById(rootView, id);
      if (liveAnimation == null) {
        break missingId;
      }
      // The included layout's view is wrapped by its own binding class. The binding, not the view,
      // is passed on and stored in both liveAnimation and liveAnnimationContainer.
      UiLiveAnimation14spLayoutBinding binding_liveAnimation = UiLiveAnimation14spLayoutBinding.bind(liveAnimation);

      id = R.id.liveShare;
      View liveShare = ViewBindings.findChildViewById(rootView, id);
      if (liveShare == null) {
        break missingId;
      }
      // The share sub-layout is wrapped the same way and later also stored as liveShareContainer.
      UiLiveShareLayoutBinding binding_liveShare = UiLiveShareLayoutBinding.bind(liveShare);

      id = R.id.liveLabelIv;
      ImageView liveThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (liveThumbnail == null) {
        break missingId;
      }

      id = R.id.postContent;
      TextView nextShowTime = ViewBindings.findChildViewById(rootView, id);
      if (nextShowTime == null) {
        break missingId;
      }

      id = R.id.postCover;
      ImageView postCover = ViewBindings.findChildViewById(rootView, id);
      if (postCover == null) {
        break missingId;
      }

      id = R.id.showLabel;
      ImageView showLabel = ViewBindings.findChildViewById(rootView, id);
      if (showLabel == null) {
        break missingId;
      }

      id = R.id.showMoreBtn;
      ImageView showMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (showMoreBtn == null) {
        break missingId;
      }

      id = R.id.showTime;
      TextView showTime = ViewBindings.findChildViewById(rootView, id);
      if (showTime == null) {
        break missingId;
      }

      id = 2131300790;
      View uiRecapLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiRecapLayout == null) {
        break missingId;
      }
      // The recap sub-layout is wrapped the same way and later also stored as recapContainer.
      UiRecap14dpLayoutBinding binding_uiRecapLayout = UiRecap14dpLayoutBinding.bind(uiRecapLayout);

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.vip_iv;
      ImageView vipIv3 = ViewBindings.findChildViewById(rootView, id);
      if (vipIv3 == null) {
        break missingId;
      }

      id = R.id.vip_iv_2;
      ImageView vipIvNew3 = ViewBindings.findChildViewById(rootView, id);
      if (vipIvNew3 == null) {
        break missingId;
      }

      // Reached only when all 25 lookups have succeeded. The constructor then performs the
      // remaining unchecked lookups.
      return new AdapterPostNewLiveListItemBinding((FrameLayout) rootView, audioLiveBgCover,
          audioProgressIndicator, btnIsLive, ivIsVoice, postContent, postContentNew, roundedView,
          topLayer, vipIv, vipIv2, vipIv4, iv_coverBg, labelText, binding_liveAnimation,
          binding_liveShare, liveThumbnail, nextShowTime, postCover, showLabel, showMoreBtn,
          showTime, binding_uiRecapLayout, userName, vipIv3, vipIvNew3);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
