/*
 * Binds the views of the adapter_post_live_list_item layout to typed final fields, so an adapter
 * can reach each child without repeated lookups. inflate creates the layout and passes its root to
 * bind. bind finds every required child by id, wraps three included sub-layouts in their own
 * binding classes, and passes everything to the private constructor, which only stores references.
 * If any child cannot be found, bind throws a NullPointerException naming that resource, so in a
 * returned binding every directly looked-up view is non-null. getRoot returns the FrameLayout the
 * layout was bound from.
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

public final class AdapterPostLiveListItemBinding implements ViewBinding {
  /**
   * The layout root, kept private and reached through getRoot. bind casts the view it is given to
   * FrameLayout, so the layout's top element must be one, or bind fails with ClassCastException
   * after all the lookups have succeeded.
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
  public final TextView duration;

  /**
   * Filled from the view with id inverted_rounder_view. The id, the constructor parameter and this
   * field each carry a different name, so search by id rather than by field name when tracing it.
   */
  @NonNull
  public final InvertedRoundedView inverseRoundedView;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final ImageView ivIsVoice;

  @NonNull
  public final ImageView ivVideoPlay;

  @NonNull
  public final FrameLayout iv_coverBg;

  @NonNull
  public final TextView labelText;

  /**
   * Holds the binding object for the included layout with id live_animation, not the view itself.
   * bind builds it by passing the found view to UiLiveAnimation14spLayoutBinding.bind.
   */
  @NonNull
  public final UiLiveAnimation14spLayoutBinding liveAnimationLayout;

  @NonNull
  public final ImageView liveLabelIv;

  @NonNull
  public final TextView postContent;

  @NonNull
  public final ImageView postCover;

  @NonNull
  public final ImageView showLabel;

  @NonNull
  public final ImageView showMoreBtn;

  @NonNull
  public final TextView showTime;

  /**
   * Binding for the included layout with id uiRecapLayout, built the same way as
   * liveAnimationLayout.
   */
  @NonNull
  public final UiRecap14dpLayoutBinding recapLayout;

  @NonNull
  public final TextView userName;

  /**
   * Binding for the included layout with id view_share. The constructor parameter is named
   * viewShare.
   */
  @NonNull
  public final UiLiveShareLayoutBinding restreamView;

  @NonNull
  public final ImageView vipIv;

  @NonNull
  public final ImageView vipIv2;

  /**
   * bind looks up this field and each one after it with its own inline throw instead of the shared
   * missing-id exit. The outcome is the same: bind never returns without them.
   */
  @NonNull
  public final ImageView photo;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView caption;

  @NonNull
  public final TextView regionTxtV;

  @NonNull
  public final LinearLayout birthdayLayout;

  @NonNull
  public final ImageView birthdayImg;

  @NonNull
  public final TextView birthdayText;

  @NonNull
  public final ImageView kkmusicImg;

  @NonNull
  public final ImageView ivRedEnvelope;

  @NonNull
  public final ImageView volumeIcon;

  @NonNull
  public final FrameLayout labelLayout;

  @NonNull
  public final ImageView labelIconImgV;

  @NonNull
  public final TextView labelNameImgV;

  @NonNull
  public final TextView premiumLabel;

  @NonNull
  public final ImageView pkTagImgv;

  @NonNull
  public final ImageView pkMatchUserImgv;

  /**
   * Only stores references. All lookups and null checks happen in bind, which is its only caller,
   * so the argument order here must match the call in bind exactly. The parameters
   * invertedRoundedView, liveAnimation, uiRecapLayout and viewShare are stored in fields with
   * different names.
   */
  private AdapterPostLiveListItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView audioLiveBgCover, @NonNull LinearLayout audioProgressIndicator,
      @NonNull TextView btnIsLive, @NonNull TextView duration,
      @NonNull InvertedRoundedView invertedRoundedView, @NonNull ImageView ivGift,
      @NonNull ImageView ivIsVoice, @NonNull ImageView ivVideoPlay,
      @NonNull FrameLayout iv_coverBg, @NonNull TextView labelText,
      @NonNull UiLiveAnimation14spLayoutBinding liveAnimation, @NonNull ImageView liveLabelIv,
      @NonNull TextView postContent, @NonNull ImageView postCover, @NonNull ImageView showLabel,
      @NonNull ImageView showMoreBtn, @NonNull TextView showTime,
      @NonNull UiRecap14dpLayoutBinding uiRecapLayout, @NonNull TextView userName,
      @NonNull UiLiveShareLayoutBinding viewShare, @NonNull ImageView vipIv,
      @NonNull ImageView vipIv2, @NonNull ImageView photo, @NonNull TextView name, @NonNull TextView caption, @NonNull TextView regionTxtV, @NonNull LinearLayout birthdayLayout, @NonNull ImageView birthdayImg, @NonNull TextView birthdayText, @NonNull ImageView kkmusicImg, @NonNull ImageView ivRedEnvelope, @NonNull ImageView volumeIcon, @NonNull FrameLayout labelLayout, @NonNull ImageView labelIconImgV, @NonNull TextView labelNameImgV, @NonNull TextView premiumLabel, @NonNull ImageView pkTagImgv, @NonNull ImageView pkMatchUserImgv) {
    this.rootView = rootView;
    this.audioLiveBgCover = audioLiveBgCover;
    this.audioProgressIndicator = audioProgressIndicator;
    this.btnIsLive = btnIsLive;
    this.duration = duration;
    this.inverseRoundedView = invertedRoundedView;
    this.ivGift = ivGift;
    this.ivIsVoice = ivIsVoice;
    this.ivVideoPlay = ivVideoPlay;
    this.iv_coverBg = iv_coverBg;
    this.labelText = labelText;
    this.liveAnimationLayout = liveAnimation;
    this.liveLabelIv = liveLabelIv;
    this.postContent = postContent;
    this.postCover = postCover;
    this.showLabel = showLabel;
    this.showMoreBtn = showMoreBtn;
    this.showTime = showTime;
    this.recapLayout = uiRecapLayout;
    this.userName = userName;
    this.restreamView = viewShare;
    this.vipIv = vipIv;
    this.vipIv2 = vipIv2;
    this.photo = photo;
    this.name = name;
    this.caption = caption;
    this.regionTxtV = regionTxtV;
    this.birthdayLayout = birthdayLayout;
    this.birthdayImg = birthdayImg;
    this.birthdayText = birthdayText;
    this.kkmusicImg = kkmusicImg;
    this.ivRedEnvelope = ivRedEnvelope;
    this.volumeIcon = volumeIcon;
    this.labelLayout = labelLayout;
    this.labelIconImgV = labelIconImgV;
    this.labelNameImgV = labelNameImgV;
    this.premiumLabel = premiumLabel;
    this.pkTagImgv = pkTagImgv;
    this.pkMatchUserImgv = pkMatchUserImgv;
  }

  /**
   * Returns the same FrameLayout instance that bind received, so callers can add it to a
   * RecyclerView item or a parent.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it. If attachToParent is true while parent is null, the call
   * fails at addView with a NullPointerException, so passing true requires a parent.
   */
  @NonNull
  public static AdapterPostLiveListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout parameters without
    // adding the view. Attaching, when it is asked for, is then done by the explicit addView.
    View root = inflater.inflate(R.layout.adapter_post_live_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the freshly inflated root reuses bind's checks, so inflate throws the same
    // missing-view error that bind does.
    return bind(root);
  }

  /**
   * Looks up every required child beneath rootView and fails fast. Lookups run in declaration
   * order, so when several views are missing only the first in that order is reported. For
   * example, if both ivGift and postCover are absent, the message names ivGift, because its lookup
   * comes earlier.
   */
  @NonNull
  public static AdapterPostLiveListItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view is reported by its resource name.
    int id;
    // Breaking out of this labeled block skips the return and lands on the throw after the block,
    // with id still holding the lookup that failed.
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

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.inverted_rounder_view;
      InvertedRoundedView invertedRoundedView = ViewBindings.findChildViewById(rootView, id);
      if (invertedRoundedView == null) {
        break missingId;
      }

      id = R.id.ivGift;
      ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.ivIsVoice;
      ImageView ivIsVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivIsVoice == null) {
        break missingId;
      }

      id = R.id.ivVideoPlay;
      ImageView ivVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPlay == null) {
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

      id = R.id.live_animation;
      // An included layout is found as a plain View and then handed to that layout's binding
      // class. The wrapper, not the view, is what the constructor receives.
      View liveAnimation = ViewBindings.findChildViewById(rootView, id);
      if (liveAnimation == null) {
        break missingId;
      }
      // Runs only after the null check above, so the included binding's bind is never given a null
      // view.
      UiLiveAnimation14spLayoutBinding binding_liveAnimation = UiLiveAnimation14spLayoutBinding.bind(liveAnimation);

      id = R.id.liveLabelIv;
      ImageView liveLabelIv = ViewBindings.findChildViewById(rootView, id);
      if (liveLabelIv == null) {
        break missingId;
      }

      id = R.id.postContent;
      TextView postContent = ViewBindings.findChildViewById(rootView, id);
      if (postContent == null) {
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

      id = R.id.uiRecapLayout;
      View uiRecapLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiRecapLayout == null) {
        break missingId;
      }
      // Same pattern as live_animation, for the recap sub-layout.
      UiRecap14dpLayoutBinding binding_uiRecapLayout = UiRecap14dpLayoutBinding.bind(uiRecapLayout);

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.view_share;
      View viewShare = ViewBindings.findChildViewById(rootView, id);
      if (viewShare == null) {
        break missingId;
      }
      // Same pattern again, for the share sub-layout with id view_share.
      UiLiveShareLayoutBinding binding_viewShare = UiLiveShareLayoutBinding.bind(viewShare);

      id = R.id.vip_iv;
      ImageView vipIv = ViewBindings.findChildViewById(rootView, id);
      if (vipIv == null) {
        break missingId;
      }

      id = R.id.vip_iv_2;
      ImageView vipIv2 = ViewBindings.findChildViewById(rootView, id);
      if (vipIv2 == null) {
        break missingId;
      }

      // From here on, each lookup throws directly with the resource name of its own id instead of
      // setting id and breaking. The shared throw after the block is therefore never reached for
      // these views.
      ImageView photo = ViewBindings.findChildViewById(rootView, R.id.photo);
      if (photo == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.photo)));
      }
      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.name)));
      }
      TextView caption = ViewBindings.findChildViewById(rootView, R.id.caption);
      if (caption == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.caption)));
      }
      TextView regionTxtV = ViewBindings.findChildViewById(rootView, R.id.region_txtV);
      if (regionTxtV == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.region_txtV)));
      }
      LinearLayout birthdayLayout = ViewBindings.findChildViewById(rootView, R.id.birthday_layout);
      if (birthdayLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.birthday_layout)));
      }
      ImageView birthdayImg = ViewBindings.findChildViewById(rootView, R.id.birthday_img);
      if (birthdayImg == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.birthday_img)));
      }
      TextView birthdayText = ViewBindings.findChildViewById(rootView, R.id.birthday_text);
      if (birthdayText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.birthday_text)));
      }
      ImageView kkmusicImg = ViewBindings.findChildViewById(rootView, R.id.kkmusic_img);
      if (kkmusicImg == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.kkmusic_img)));
      }
      ImageView ivRedEnvelope = ViewBindings.findChildViewById(rootView, R.id.iv_red_envelope);
      if (ivRedEnvelope == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_red_envelope)));
      }
      ImageView volumeIcon = ViewBindings.findChildViewById(rootView, R.id.volume_icon);
      if (volumeIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.volume_icon)));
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
      TextView premiumLabel = ViewBindings.findChildViewById(rootView, R.id.premium_label);
      if (premiumLabel == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.premium_label)));
      }
      ImageView pkTagImgv = ViewBindings.findChildViewById(rootView, R.id.pk_tag_imgv);
      if (pkTagImgv == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pk_tag_imgv)));
      }
      ImageView pkMatchUserImgv = ViewBindings.findChildViewById(rootView, R.id.pk_match_user_imgv);
      if (pkMatchUserImgv == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pk_match_user_imgv)));
      }
      // Reached only when every lookup above has found its view. The FrameLayout cast is the last
      // step that can still fail.
      return new AdapterPostLiveListItemBinding((FrameLayout) rootView, audioLiveBgCover,
          audioProgressIndicator, btnIsLive, duration, invertedRoundedView, ivGift, ivIsVoice,
          ivVideoPlay, iv_coverBg, labelText, binding_liveAnimation, liveLabelIv, postContent,
          postCover, showLabel, showMoreBtn, showTime, binding_uiRecapLayout, userName,
          binding_viewShare, vipIv, vipIv2, photo, name, caption, regionTxtV, birthdayLayout, birthdayImg, birthdayText, kkmusicImg, ivRedEnvelope, volumeIcon, labelLayout, labelIconImgV, labelNameImgV, premiumLabel, pkTagImgv, pkMatchUserImgv);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // identifies the missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
