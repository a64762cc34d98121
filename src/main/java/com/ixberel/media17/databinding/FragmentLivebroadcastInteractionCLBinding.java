/*
 * Wraps a FrameLayout root and holds references to its required children: text views, icons, two
 * RecyclerViews, two ViewStubs and several custom views. Its only factory is bind, which the outer
 * interaction binding calls on the panel view it found. bind resolves each child ID in a fixed
 * order and throws with the resource name of the first ID that is missing. The root is cast, not
 * looked up, and is stored twice: as the private root and as the public rootContainer field.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.barrage.customview.CustomizeDanmakuView;
import com.ixberel.media17.modules.comment.view.PinCommentTextView;
import com.ixberel.media17.modules.commenttag.view.CommentTagView;
import com.ixberel.media17.modules.common.ui.Media17ListView;
import com.ixberel.media17.modules.gift.customview.EnteringView;
import com.ixberel.media17.modules.giftcombo.customview.GiftComboView;
import com.ixberel.media17.modules.marquee.customview.IconStyle;
import com.ixberel.media17.view.RelativeSlideLayout;
import com.ixberel.media17.view.VoiceMessageReceiverLayout;

/**
 * Has no inflate method, so instances come only from bind on an existing view tree, such as the
 * panel view that FragmentLivebroadcastInteractionBinding finds by ID.
 */
public final class FragmentLivebroadcastInteractionCLBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Media17ListView danmakuList;

  @NonNull
  public final CommentTagView commentTagView;

  @NonNull
  public final CustomizeDanmakuView danmakuView;

  @NonNull
  public final EnteringView enteringView;

  /**
   * Once this ViewStub is inflated it leaves the tree, and this field still refers to the detached
   * stub. The new content comes from the value its inflate() returns.
   */
  @NonNull
  public final ViewStub firstStub;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final GiftComboView giftComboView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final FrameLayout leftContainer;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  /**
   * Not looked up by ID, because it is the root itself. The layout root must stay a FrameLayout,
   * or the cast in bind fails.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final LinearLayout linearPanel;

  @NonNull
  public final FrameLayout sideContainer;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final RelativeSlideLayout slideLayout;

  @NonNull
  public final IconStyle iconStyle;

  /**
   * Holds only the view; this class attaches no adapter or layout manager, so the caller must set
   * both before the list shows anything.
   */
  @NonNull
  public final RecyclerView topRecycler;

  @NonNull
  public final PinCommentTextView pinComment;

  @NonNull
  public final RecyclerView bottomRecycler;

  /**
   * Same rule as firstStub: after inflation this reference points at the detached stub, not at the
   * inflated content.
   */
  @NonNull
  public final ViewStub secondStub;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final VoiceMessageReceiverLayout voiceReceiver;

  /**
   * rootView and rootContainer receive the same argument from bind, so the two fields always refer
   * to one FrameLayout.
   */
  private FragmentLivebroadcastInteractionCLBinding(@NonNull FrameLayout rootView,
      @NonNull Media17ListView danmakuList, @NonNull CommentTagView commentTagView,
      @NonNull CustomizeDanmakuView danmakuView, @NonNull EnteringView enteringView,
      @NonNull ViewStub firstStub, @NonNull TextView firstText,
      @NonNull GiftComboView giftComboView, @NonNull View dividerView,
      @NonNull FrameLayout leftContainer, @NonNull TextView secondText,
      @NonNull ImageView firstIcon, @NonNull TextView thirdText, @NonNull ImageView secondIcon,
      @NonNull ImageView thirdIcon, @NonNull FrameLayout rootContainer,
      @NonNull LinearLayout linearPanel, @NonNull FrameLayout sideContainer,
      @NonNull FrameLayout bottomContainer, @NonNull RelativeSlideLayout slideLayout,
      @NonNull IconStyle iconStyle, @NonNull RecyclerView topRecycler,
      @NonNull PinCommentTextView pinComment, @NonNull RecyclerView bottomRecycler,
      @NonNull ViewStub secondStub, @NonNull TextView fourthText, @NonNull TextView fifthText,
      @NonNull VoiceMessageReceiverLayout voiceReceiver) {
    this.rootView = rootView;
    this.danmakuList = danmakuList;
    this.commentTagView = commentTagView;
    this.danmakuView = danmakuView;
    this.enteringView = enteringView;
    this.firstStub = firstStub;
    this.firstText = firstText;
    this.giftComboView = giftComboView;
    this.dividerView = dividerView;
    this.leftContainer = leftContainer;
    this.secondText = secondText;
    this.firstIcon = firstIcon;
    this.thirdText = thirdText;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.rootContainer = rootContainer;
    this.linearPanel = linearPanel;
    this.sideContainer = sideContainer;
    this.bottomContainer = bottomContainer;
    this.slideLayout = slideLayout;
    this.iconStyle = iconStyle;
    this.topRecycler = topRecycler;
    this.pinComment = pinComment;
    this.bottomRecycler = bottomRecycler;
    this.secondStub = secondStub;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.voiceReceiver = voiceReceiver;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLivebroadcastInteractionCLBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break lands after this block. The return at its end is the only other way out, so
    // nothing falls through with a partly filled set of views.
    missingId: {
      id = 2131297392;
      // findChildViewById looks only beneath rootView and never matches rootView itself. That is
      // why the root is obtained by casting and not by a lookup.
      Media17ListView danmakuList = ViewBindings.findChildViewById(rootView, id);
      if (danmakuList == null) {
        break missingId;
      }

      id = 2131297402;
      CommentTagView commentTagView = ViewBindings.findChildViewById(rootView, id);
      if (commentTagView == null) {
        break missingId;
      }

      id = 2131297595;
      CustomizeDanmakuView danmakuView = ViewBindings.findChildViewById(rootView, id);
      if (danmakuView == null) {
        break missingId;
      }

      id = 2131297866;
      EnteringView enteringView = ViewBindings.findChildViewById(rootView, id);
      if (enteringView == null) {
        break missingId;
      }

      id = 2131298221;
      ViewStub firstStub = ViewBindings.findChildViewById(rootView, id);
      if (firstStub == null) {
        break missingId;
      }

      id = 2131298222;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131298243;
      GiftComboView giftComboView = ViewBindings.findChildViewById(rootView, id);
      if (giftComboView == null) {
        break missingId;
      }

      id = 2131298258;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131298259;
      FrameLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = 2131298260;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131298261;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = 2131298262;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131298783;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = 2131298784;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      // The root view is also exposed as its own field.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = 2131299578;
      LinearLayout linearPanel = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel == null) {
        break missingId;
      }

      id = 2131299621;
      FrameLayout sideContainer = ViewBindings.findChildViewById(rootView, id);
      if (sideContainer == null) {
        break missingId;
      }

      id = 2131299623;
      FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = 2131299688;
      RelativeSlideLayout slideLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideLayout == null) {
        break missingId;
      }

      id = 2131299915;
      IconStyle iconStyle = ViewBindings.findChildViewById(rootView, id);
      if (iconStyle == null) {
        break missingId;
      }

      id = 2131300144;
      RecyclerView topRecycler = ViewBindings.findChildViewById(rootView, id);
      if (topRecycler == null) {
        break missingId;
      }

      id = 2131300432;
      PinCommentTextView pinComment = ViewBindings.findChildViewById(rootView, id);
      if (pinComment == null) {
        break missingId;
      }

      id = 2131301046;
      RecyclerView bottomRecycler = ViewBindings.findChildViewById(rootView, id);
      if (bottomRecycler == null) {
        break missingId;
      }

      id = 2131301543;
      ViewStub secondStub = ViewBindings.findChildViewById(rootView, id);
      if (secondStub == null) {
        break missingId;
      }

      id = 2131302807;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = 2131302808;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = 2131303203;
      VoiceMessageReceiverLayout voiceReceiver = ViewBindings.findChildViewById(rootView, id);
      if (voiceReceiver == null) {
        break missingId;
      }

      // rootContainer is passed twice, filling both the private root and the public field with the
      // same FrameLayout.
      return new FragmentLivebroadcastInteractionCLBinding(rootContainer, danmakuList,
          commentTagView, danmakuView, enteringView, firstStub, firstText, giftComboView,
          dividerView, leftContainer, secondText, firstIcon, thirdText, secondIcon, thirdIcon,
          rootContainer, linearPanel, sideContainer, bottomContainer, slideLayout, iconStyle,
          topRecycler, pinComment, bottomRecycler, secondStub, fourthText, fifthText,
          voiceReceiver);
    }
    // id still holds the value set just before the failed lookup, so the resource name identifies
    // that view. When this bind is called from the outer binding, the exception propagates through
    // the outer bind unchanged.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a layout missing a required panel view fails at bind
    // time. The message carries the name of the missing ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
