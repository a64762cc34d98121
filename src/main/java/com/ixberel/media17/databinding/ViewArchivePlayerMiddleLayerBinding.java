/*
 * Binds the archive player's middle layer, whose root is a ConstraintLayout, into typed references
 * for its comment, sticker, hand-drawn gift, marquee and notification views. It also nests a
 * ViewArchivePlayerAnimationBottomBinding: the child with id animation_bottom_view is found first
 * and bound by that class's own bindView, so one call here validates both layouts. Lookups run in
 * a fixed order, and the first missing id ends the walk with a NullPointerException naming it. The
 * private constructor is called only when every lookup has succeeded.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.decosticker.customview.DecoStickerView;
import com.ixberel.media17.modules.handdrawngift.view.HandDrawnGiftView;
import com.ixberel.media17.modules.marquee.customview.AvatarStyle;
import com.ixberel.media17.modules.marquee.customview.NormalStyle;
import com.ixberel.media17.view.CommentEditTextView;
import com.ixberel.media17.view.NotificationTopView;
import com.ixberel.media17.view.lottiepnganimationview.LottiePngAnimationView;

public final class ViewArchivePlayerMiddleLayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A whole nested binding rather than a view; its getRoot is the animation_bottom_view child
   * found inside this layout.
   */
  @NonNull
  public final ViewArchivePlayerAnimationBottomBinding animationBottomView;

  @NonNull
  public final FrameLayout commentCoverFrameLayout;

  @NonNull
  public final CommentEditTextView commentEditText;

  @NonNull
  public final FrameLayout decoStickerAnimationFrameLayout;

  @NonNull
  public final LottiePngAnimationView decoStickerGiftAnimationView;

  @NonNull
  public final HandDrawnGiftView handDrawnGiftView;

  @NonNull
  public final DecoStickerView layerStickerView;

  @NonNull
  public final FrameLayout marqueeCoverFrameLayout;

  @NonNull
  public final AvatarStyle marqueeCoverLayerAvatarLayout;

  @NonNull
  public final NormalStyle marqueeCoverLayerNormalLayout;

  @NonNull
  public final View notificationCoverView;

  /**
   * Same object as rootView; bindView assigns the root here instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout notificationFrameLayout;

  @NonNull
  public final NotificationTopView notificationTopView;

  @NonNull
  public final FrameLayout stickerCoverFrameLayout;

  /**
   * Private, so instances come only from bindView. It stores references and performs no lookups,
   * and the nested binding arrives already built.
   */
  private ViewArchivePlayerMiddleLayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewArchivePlayerAnimationBottomBinding animationBottomView,
      @NonNull FrameLayout commentCoverFrameLayout, @NonNull CommentEditTextView commentEditText,
      @NonNull FrameLayout decoStickerAnimationFrameLayout,
      @NonNull LottiePngAnimationView decoStickerGiftAnimationView,
      @NonNull HandDrawnGiftView handDrawnGiftView, @NonNull DecoStickerView layerStickerView,
      @NonNull FrameLayout marqueeCoverFrameLayout,
      @NonNull AvatarStyle marqueeCoverLayerAvatarLayout,
      @NonNull NormalStyle marqueeCoverLayerNormalLayout,
      @NonNull View notificationCoverView,
      @NonNull ConstraintLayout notificationFrameLayout,
      @NonNull NotificationTopView notificationTopView,
      @NonNull FrameLayout stickerCoverFrameLayout) {
    this.rootView = rootView;
    this.animationBottomView = animationBottomView;
    this.commentCoverFrameLayout = commentCoverFrameLayout;
    this.commentEditText = commentEditText;
    this.decoStickerAnimationFrameLayout = decoStickerAnimationFrameLayout;
    this.decoStickerGiftAnimationView = decoStickerGiftAnimationView;
    this.handDrawnGiftView = handDrawnGiftView;
    this.layerStickerView = layerStickerView;
    this.marqueeCoverFrameLayout = marqueeCoverFrameLayout;
    this.marqueeCoverLayerAvatarLayout = marqueeCoverLayerAvatarLayout;
    this.marqueeCoverLayerNormalLayout = marqueeCoverLayerNormalLayout;
    this.notificationCoverView = notificationCoverView;
    this.notificationFrameLayout = notificationFrameLayout;
    this.notificationTopView = notificationTopView;
    this.stickerCoverFrameLayout = stickerCoverFrameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that was passed to bindView, not the nested binding's
    // root.
    return rootView;
  }

  @NonNull
  public static ViewArchivePlayerMiddleLayerBinding bindView(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view reports its own resource name.
    int id;
    missingId: {
      id = R.id.animation_bottom_view;
      // Looked up as plain View because the nested bindView performs its own FrameLayout cast.
      View animationBottomView = ViewBindings.findChildViewById(rootView, R.id.animation_bottom_view);
      if (animationBottomView == null) {
        break missingId;
      }
      // Delegates before any other lookup here. A missing child inside the nested layout throws
      // from the nested bindView with that child's name, and a nested root that is not a
      // FrameLayout throws ClassCastException there. Neither case passes through this method's
      // break path.
      ViewArchivePlayerAnimationBottomBinding binding_animationBottomView = ViewArchivePlayerAnimationBottomBinding.bindView(animationBottomView);

      id = R.id.comment_cover_frame_layout;
      FrameLayout commentCoverFrameLayout = ViewBindings.findChildViewById(rootView, R.id.comment_cover_frame_layout);
      if (commentCoverFrameLayout == null) {
        break missingId;
      }

      id = R.id.comment_edit_text;
      CommentEditTextView commentEditText = ViewBindings.findChildViewById(rootView, R.id.comment_edit_text);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.deco_sticker_animation_frame_layout;
      FrameLayout decoStickerAnimationFrameLayout = ViewBindings.findChildViewById(rootView, R.id.deco_sticker_animation_frame_layout);
      if (decoStickerAnimationFrameLayout == null) {
        break missingId;
      }

      id = R.id.deco_sticker_gift_animation_view;
      LottiePngAnimationView decoStickerGiftAnimationView = ViewBindings.findChildViewById(rootView, R.id.deco_sticker_gift_animation_view);
      if (decoStickerGiftAnimationView == null) {
        break missingId;
      }

      id = R.id.handDrawnGiftView;
      HandDrawnGiftView handDrawnGiftView = ViewBindings.findChildViewById(rootView, R.id.handDrawnGiftView);
      if (handDrawnGiftView == null) {
        break missingId;
      }

      id = R.id.layer_sticker_view;
      DecoStickerView layerStickerView = ViewBindings.findChildViewById(rootView, R.id.layer_sticker_view);
      if (layerStickerView == null) {
        break missingId;
      }

      id = R.id.marquee_cover_frame_layout;
      FrameLayout marqueeCoverFrameLayout = ViewBindings.findChildViewById(rootView, R.id.marquee_cover_frame_layout);
      if (marqueeCoverFrameLayout == null) {
        break missingId;
      }

      id = R.id.marquee_cover_layer_avatar_layout;
      AvatarStyle marqueeCoverLayerAvatarLayout = ViewBindings.findChildViewById(rootView, R.id.marquee_cover_layer_avatar_layout);
      if (marqueeCoverLayerAvatarLayout == null) {
        break missingId;
      }

      id = R.id.marquee_cover_layer_normal_layout;
      NormalStyle marqueeCoverLayerNormalLayout = ViewBindings.findChildViewById(rootView, R.id.marquee_cover_layer_normal_layout);
      if (marqueeCoverLayerNormalLayout == null) {
        break missingId;
      }

      id = R.id.notification_cover_view;
      View notificationCoverView = ViewBindings.findChildViewById(rootView, R.id.notification_cover_view);
      if (notificationCoverView == null) {
        break missingId;
      }

      // Reuses the root rather than searching for a child, so id is not updated and this step
      // cannot report a missing view. A root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout notificationFrameLayout = (ConstraintLayout) rootView;

      id = R.id.notification_top_view;
      NotificationTopView notificationTopView = ViewBindings.findChildViewById(rootView, R.id.notification_top_view);
      if (notificationTopView == null) {
        break missingId;
      }

      id = R.id.sticker_cover_frame_layout;
      FrameLayout stickerCoverFrameLayout = ViewBindings.findChildViewById(rootView, R.id.sticker_cover_frame_layout);
      if (stickerCoverFrameLayout == null) {
        break missingId;
      }

      // Reached only when the nested binding and all 13 direct lookups succeeded; the root is cast
      // again for the constructor.
      return new ViewArchivePlayerMiddleLayerBinding((ConstraintLayout) rootView,
          binding_animationBottomView, commentCoverFrameLayout, commentEditText,
          decoStickerAnimationFrameLayout, decoStickerGiftAnimationView, handDrawnGiftView,
          layerStickerView, marqueeCoverFrameLayout, marqueeCoverLayerAvatarLayout,
          marqueeCoverLayerNormalLayout, notificationCoverView, notificationFrameLayout,
          notificationTopView, stickerCoverFrameLayout);
    }
    // id is the last value assigned before the break, that is, the id of the child that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
