/*
 * Holds typed references to the views of the archive player's lower animation layer, whose root is
 * a FrameLayout, so callers reach its comment tag, danmaku, entering, gift-combo, marquee,
 * pinned-comment, list and stub views without repeated lookups. The static bindView walks the
 * given root once and looks up each child by resource id in a fixed order. Only when every lookup
 * succeeds does it hand the views to the private constructor. The first lookup that returns null
 * ends the walk with a NullPointerException naming that id. Every field is final, so the
 * references never change after construction.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.archive.ui.PassTouchEventRecyclerView;
import com.ixberel.media17.modules.barrage.customview.CustomizeDanmakuView;
import com.ixberel.media17.modules.comment.view.PinCommentTextView;
import com.ixberel.media17.modules.commenttag.view.CommentTagView;
import com.ixberel.media17.modules.gift.customview.EnteringView;
import com.ixberel.media17.modules.giftcombo.customview.GiftComboView;
import com.ixberel.media17.modules.marquee.customview.IconStyle;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot without knowing this
 * concrete layout class.
 */
public final class ViewArchivePlayerAnimationBottomBinding implements ViewBinding {
  /**
   * The view passed to bindView, cast to FrameLayout; it is kept private and exposed only through
   * getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PassTouchEventRecyclerView animationRecyclerView;

  @NonNull
  public final CommentTagView commentTagView;

  @NonNull
  public final CustomizeDanmakuView customizeDanmakuView;

  @NonNull
  public final EnteringView enteringView;

  @NonNull
  public final TextView firstComboTextView;

  @NonNull
  public final GiftComboView giftComboView;

  /**
   * Typed as plain View, so the binding applies no narrower cast; code that needs a more specific
   * class has to cast it itself.
   */
  @NonNull
  public final View guideline;

  @NonNull
  public final FrameLayout marqueeAvatarStyleFrameLayout;

  @NonNull
  public final TextView marqueeAvatarStyleMessageTextView;

  @NonNull
  public final ImageView marqueeAvatarStyleRemoveImageView;

  @NonNull
  public final TextView marqueeAvatarStyleTitleTextView;

  /**
   * Refers to the same object as rootView, not to a child, because bindView assigns the root
   * itself here.
   */
  @NonNull
  public final FrameLayout marqueeContentFrameLayout;

  @NonNull
  public final RelativeLayout marqueeNormalStyleConstraintLayout;

  @NonNull
  public final IconStyle marqueeNormalStyleIconLayout;

  @NonNull
  public final PinCommentTextView pinCommentTextView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the ViewStub as it was found at bind time. Inflating the stub replaces it in the
   * hierarchy, and this final field is not updated to point at the inflated view.
   */
  @NonNull
  public final ViewStub starViewStub;

  /**
   * Private, so bindView is the only way to build an instance, and it passes only non-null views.
   * The constructor just stores the references and does no lookups of its own.
   */
  private ViewArchivePlayerAnimationBottomBinding(@NonNull FrameLayout rootView,
      @NonNull PassTouchEventRecyclerView animationRecyclerView,
      @NonNull CommentTagView commentTagView, @NonNull CustomizeDanmakuView customizeDanmakuView,
      @NonNull EnteringView enteringView, @NonNull TextView firstComboTextView,
      @NonNull GiftComboView giftComboView, @NonNull View guideline,
      @NonNull FrameLayout marqueeAvatarStyleFrameLayout,
      @NonNull TextView marqueeAvatarStyleMessageTextView,
      @NonNull ImageView marqueeAvatarStyleRemoveImageView,
      @NonNull TextView marqueeAvatarStyleTitleTextView,
      @NonNull FrameLayout marqueeContentFrameLayout,
      @NonNull RelativeLayout marqueeNormalStyleConstraintLayout,
      @NonNull IconStyle marqueeNormalStyleIconLayout, @NonNull PinCommentTextView pinCommentTextView,
      @NonNull RecyclerView recyclerView, @NonNull ViewStub starViewStub) {
    this.rootView = rootView;
    this.animationRecyclerView = animationRecyclerView;
    this.commentTagView = commentTagView;
    this.customizeDanmakuView = customizeDanmakuView;
    this.enteringView = enteringView;
    this.firstComboTextView = firstComboTextView;
    this.giftComboView = giftComboView;
    this.guideline = guideline;
    this.marqueeAvatarStyleFrameLayout = marqueeAvatarStyleFrameLayout;
    this.marqueeAvatarStyleMessageTextView = marqueeAvatarStyleMessageTextView;
    this.marqueeAvatarStyleRemoveImageView = marqueeAvatarStyleRemoveImageView;
    this.marqueeAvatarStyleTitleTextView = marqueeAvatarStyleTitleTextView;
    this.marqueeContentFrameLayout = marqueeContentFrameLayout;
    this.marqueeNormalStyleConstraintLayout = marqueeNormalStyleConstraintLayout;
    this.marqueeNormalStyleIconLayout = marqueeNormalStyleIconLayout;
    this.pinCommentTextView = pinCommentTextView;
    this.recyclerView = recyclerView;
    this.starViewStub = starViewStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout object that was given to bindView.
    return rootView;
  }

  /**
   * Expects rootView to be the root of this layout. Lookups run in declaration order, so when
   * several ids are missing only the first is named; for example, comment_tag_view is reported
   * before recycler_view.
   */
  @NonNull
  public static ViewArchivePlayerAnimationBottomBinding bindView(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view reports its own resource name.
    int id;
    // break missingId jumps past the return to the throw below. The block can only complete
    // through its return, so reaching the code after it always means that a lookup failed.
    missingId: {
      id = R.id.animation_recycler_view;
      // findChildViewById searches below rootView and returns null when no view carries the id.
      // Its generic result is cast to the declared type, so a view of another class fails with
      // ClassCastException and never takes the null path.
      PassTouchEventRecyclerView animationRecyclerView = ViewBindings.findChildViewById(rootView, R.id.animation_recycler_view);
      if (animationRecyclerView == null) {
        break missingId;
      }

      id = R.id.comment_tag_view;
      CommentTagView commentTagView = ViewBindings.findChildViewById(rootView, R.id.comment_tag_view);
      if (commentTagView == null) {
        break missingId;
      }

      id = R.id.customize_danmaku_view;
      CustomizeDanmakuView customizeDanmakuView = ViewBindings.findChildViewById(rootView, R.id.customize_danmaku_view);
      if (customizeDanmakuView == null) {
        break missingId;
      }

      id = R.id.entering_view;
      EnteringView enteringView = ViewBindings.findChildViewById(rootView, R.id.entering_view);
      if (enteringView == null) {
        break missingId;
      }

      id = R.id.first_combo_text_view;
      TextView firstComboTextView = ViewBindings.findChildViewById(rootView, R.id.first_combo_text_view);
      if (firstComboTextView == null) {
        break missingId;
      }

      id = R.id.giftComboView;
      GiftComboView giftComboView = ViewBindings.findChildViewById(rootView, R.id.giftComboView);
      if (giftComboView == null) {
        break missingId;
      }

      id = R.id.guideline;
      View guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.marquee_avatar_style_frame_layout;
      FrameLayout marqueeAvatarStyleFrameLayout = ViewBindings.findChildViewById(rootView, R.id.marquee_avatar_style_frame_layout);
      if (marqueeAvatarStyleFrameLayout == null) {
        break missingId;
      }

      id = R.id.marquee_avatar_style_message_text_view;
      TextView marqueeAvatarStyleMessageTextView = ViewBindings.findChildViewById(rootView, R.id.marquee_avatar_style_message_text_view);
      if (marqueeAvatarStyleMessageTextView == null) {
        break missingId;
      }

      id = R.id.marquee_avatar_style_remove_image_view;
      ImageView marqueeAvatarStyleRemoveImageView = ViewBindings.findChildViewById(rootView, R.id.marquee_avatar_style_remove_image_view);
      if (marqueeAvatarStyleRemoveImageView == null) {
        break missingId;
      }

      id = R.id.marquee_avatar_style_title_text_view;
      TextView marqueeAvatarStyleTitleTextView = ViewBindings.findChildViewById(rootView, R.id.marquee_avatar_style_title_text_view);
      if (marqueeAvatarStyleTitleTextView == null) {
        break missingId;
      }

      // Reuses the root instead of searching for a child, so this step cannot report a missing
      // view and id keeps its previous value. A root that is not a FrameLayout fails at this cast
      // with ClassCastException, after the first eleven lookups have passed.
      FrameLayout marqueeContentFrameLayout = (FrameLayout) rootView;

      id = R.id.marquee_normal_style_constraint_layout;
      RelativeLayout marqueeNormalStyleConstraintLayout = ViewBindings.findChildViewById(rootView, R.id.marquee_normal_style_constraint_layout);
      if (marqueeNormalStyleConstraintLayout == null) {
        break missingId;
      }

      id = R.id.marquee_normal_style_icon_layout;
      IconStyle marqueeNormalStyleIconLayout = ViewBindings.findChildViewById(rootView, R.id.marquee_normal_style_icon_layout);
      if (marqueeNormalStyleIconLayout == null) {
        break missingId;
      }

      id = R.id.pinCommentTextView;
      PinCommentTextView pinCommentTextView = ViewBindings.findChildViewById(rootView, R.id.pinCommentTextView);
      if (pinCommentTextView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      // A stub that was already inflated has left the hierarchy, so binding a root after inflating
      // its stub fails at this step.
      id = R.id.star_view_stub;
      ViewStub starViewStub = ViewBindings.findChildViewById(rootView, R.id.star_view_stub);
      if (starViewStub == null) {
        break missingId;
      }

      // Reached only when all 16 lookups returned non-null views; the root is cast again because
      // the constructor takes a FrameLayout.
      return new ViewArchivePlayerAnimationBottomBinding((FrameLayout) rootView, animationRecyclerView,
          commentTagView, customizeDanmakuView, enteringView, firstComboTextView, giftComboView,
          guideline, marqueeAvatarStyleFrameLayout, marqueeAvatarStyleMessageTextView,
          marqueeAvatarStyleRemoveImageView, marqueeAvatarStyleTitleTextView,
          marqueeContentFrameLayout, marqueeNormalStyleConstraintLayout, marqueeNormalStyleIconLayout,
          pinCommentTextView, recyclerView, starViewStub);
    }
    // id holds the last value assigned before the break, which is the id whose lookup failed;
    // getResourceName turns it into a readable package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so it propagates to whatever called bindView unless caught
    // there.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
