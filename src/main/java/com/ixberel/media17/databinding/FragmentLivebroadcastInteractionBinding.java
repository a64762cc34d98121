/*
 * Wraps the root of one inflated layout and holds direct references to its required child views,
 * so callers reach them through fields instead of repeated lookups. inflate builds the view tree
 * from a layout resource and passes its root to bind. bind resolves every child by resource ID in
 * a fixed order and builds the object only if every lookup succeeds; otherwise it throws, naming
 * the first ID it could not find. Two of those children are wrapped again by the left and right
 * panel binding classes, whose own bind runs in the middle of this one.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.bottombar.customview.StreamBottomBarView;
import com.ixberel.media17.modules.common.ui.TextImageView;
import com.ixberel.media17.modules.decosticker.customview.DecoStickerView;
import com.ixberel.media17.modules.handdrawngift.view.HandDrawnGiftView;
import com.ixberel.media17.modules.marquee.customview.AvatarStyle;
import com.ixberel.media17.modules.marquee.customview.NormalStyle;
import com.ixberel.media17.modules.pk.view.PKEndingView;
import com.ixberel.media17.modules.pk.view.PKOpenView;
import com.ixberel.media17.modules.videochatstream.customview.VideoChatSmallLayout;
import com.ixberel.media17.view.CommentEditTextView;
import com.ixberel.media17.view.NotificationTopView;
import com.ixberel.media17.view.lottiepnganimationview.LottiePngAnimationView;

/**
 * All fields are final and assigned once in the private constructor, so inflate and bind are the
 * only ways to get an instance.
 */
public final class FragmentLivebroadcastInteractionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StreamBottomBarView bottomBarView;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final FrameLayout extraContainer;

  /**
   * Nested binding for a child panel, built by FragmentLivebroadcastInteractionCLBinding.bind on
   * the view found under its ID. That nested bind can throw by itself if a view inside the panel
   * is missing.
   */
  @NonNull
  public final FragmentLivebroadcastInteractionCLBinding leftPanelBinding;

  /**
   * Nested binding built by calling bind on the CR binding class, using the view found under its
   * ID, right after that view passes its null check.
   */
  @NonNull
  public final FragmentLivebroadcastInteractionCRBinding rightPanelBinding;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CommentEditTextView commentInput;

  @NonNull
  public final FrameLayout middleContainer;

  @NonNull
  public final LottiePngAnimationView lottieAnimation;

  @NonNull
  public final HandDrawnGiftView handDrawnGift;

  @NonNull
  public final DecoStickerView decoSticker;

  @NonNull
  public final FrameLayout overlayContainer;

  @NonNull
  public final AvatarStyle avatarStyle;

  @NonNull
  public final NormalStyle normalStyle;

  @NonNull
  public final View dividerView;

  @NonNull
  public final NotificationTopView notificationTop;

  @NonNull
  public final PKEndingView pkEnding;

  @NonNull
  public final PKOpenView pkOpen;

  @NonNull
  public final FrameLayout topContainer;

  @NonNull
  public final FrameLayout topFrame;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView statusText;

  /**
   * A ViewStub removes itself from its parent when it is inflated. This reference still points at
   * the detached stub afterwards, so the inflated layout is reached through the value that the
   * stub's inflate() returns.
   */
  @NonNull
  public final ViewStub lazyStub;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextImageView textImage;

  @NonNull
  public final VideoChatSmallLayout smallVideoChat;

  /**
   * Private and reached only from bind, which passes every argument after checking it is non-null.
   * The constructor only copies references and does no checking of its own.
   */
  private FragmentLivebroadcastInteractionBinding(@NonNull ConstraintLayout rootView,
      @NonNull StreamBottomBarView bottomBarView, @NonNull FrameLayout bottomFrame,
      @NonNull FrameLayout extraContainer,
      @NonNull FragmentLivebroadcastInteractionCLBinding leftPanelBinding,
      @NonNull FragmentLivebroadcastInteractionCRBinding rightPanelBinding,
      @NonNull TextView titleText, @NonNull CommentEditTextView commentInput,
      @NonNull FrameLayout middleContainer, @NonNull LottiePngAnimationView lottieAnimation,
      @NonNull HandDrawnGiftView handDrawnGift, @NonNull DecoStickerView decoSticker,
      @NonNull FrameLayout overlayContainer, @NonNull AvatarStyle avatarStyle,
      @NonNull NormalStyle normalStyle, @NonNull View dividerView,
      @NonNull NotificationTopView notificationTop, @NonNull PKEndingView pkEnding,
      @NonNull PKOpenView pkOpen, @NonNull FrameLayout topContainer,
      @NonNull FrameLayout topFrame, @NonNull ProgressBar loadingProgress,
      @NonNull TextView statusText, @NonNull ViewStub lazyStub, @NonNull TextView subtitleText,
      @NonNull FrameLayout frameContainer, @NonNull TextImageView textImage,
      @NonNull VideoChatSmallLayout smallVideoChat) {
    this.rootView = rootView;
    this.bottomBarView = bottomBarView;
    this.bottomFrame = bottomFrame;
    this.extraContainer = extraContainer;
    this.leftPanelBinding = leftPanelBinding;
    this.rightPanelBinding = rightPanelBinding;
    this.titleText = titleText;
    this.commentInput = commentInput;
    this.middleContainer = middleContainer;
    this.lottieAnimation = lottieAnimation;
    this.handDrawnGift = handDrawnGift;
    this.decoSticker = decoSticker;
    this.overlayContainer = overlayContainer;
    this.avatarStyle = avatarStyle;
    this.normalStyle = normalStyle;
    this.dividerView = dividerView;
    this.notificationTop = notificationTop;
    this.pkEnding = pkEnding;
    this.pkOpen = pkOpen;
    this.topContainer = topContainer;
    this.topFrame = topFrame;
    this.loadingProgress = loadingProgress;
    this.statusText = statusText;
    this.lazyStub = lazyStub;
    this.subtitleText = subtitleText;
    this.frameContainer = frameContainer;
    this.textImage = textImage;
    this.smallVideoChat = smallVideoChat;
  }

  /**
   * The narrowed return type lets callers use the root as a ConstraintLayout without casting. It
   * is the same object stored at construction.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Always inflates with attachToRoot false, so the inflater returns the layout's own root and not
   * the parent. Attaching is then done by hand with addView, so bind receives the layout root in
   * both cases. When attachToParent is true, the caller must pass a non-null parent.
   */
  @NonNull
  public static FragmentLivebroadcastInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493545, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing, the root has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Checks the required children one at a time. Each step first stores the ID in id and then looks
   * it up; on null it leaves the labeled block, so id still holds the failing ID. Example: if the
   * first two lookups succeed and the third returns null, the break happens with id equal to the
   * third resource ID. The exception then names that resource, and none of the later IDs are
   * searched.
   */
  @NonNull
  public static FragmentLivebroadcastInteractionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives every failed lookup one shared exit without nesting. The block ends
    // in a return, so execution reaches the code after it only through a break.
    missingId: {
      id = 2131296768;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when rootView is not a ViewGroup. A leaf view passed to bind therefore fails on this
      // first ID.
      StreamBottomBarView bottomBarView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarView == null) {
        break missingId;
      }

      id = 2131296778;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      id = 2131297041;
      FrameLayout extraContainer = ViewBindings.findChildViewById(rootView, id);
      if (extraContainer == null) {
        break missingId;
      }

      id = 2131297042;
      View leftPanelBinding = ViewBindings.findChildViewById(rootView, id);
      if (leftPanelBinding == null) {
        break missingId;
      }
      // The nested bind runs immediately after the panel's null check. Any exception from it
      // passes out unchanged and names an ID inside the panel, not one of this layout's IDs.
      FragmentLivebroadcastInteractionCLBinding binding_leftPanelBinding = FragmentLivebroadcastInteractionCLBinding.bind(leftPanelBinding);

      id = 2131297044;
      View rightPanelBinding = ViewBindings.findChildViewById(rootView, id);
      if (rightPanelBinding == null) {
        break missingId;
      }
      FragmentLivebroadcastInteractionCRBinding binding_rightPanelBinding = FragmentLivebroadcastInteractionCRBinding.bind(rightPanelBinding);

      id = 2131297089;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131297365;
      CommentEditTextView commentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }

      id = 2131298171;
      FrameLayout middleContainer = ViewBindings.findChildViewById(rootView, id);
      if (middleContainer == null) {
        break missingId;
      }

      id = 2131298233;
      LottiePngAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      id = 2131298466;
      HandDrawnGiftView handDrawnGift = ViewBindings.findChildViewById(rootView, id);
      if (handDrawnGift == null) {
        break missingId;
      }

      id = 2131299304;
      DecoStickerView decoSticker = ViewBindings.findChildViewById(rootView, id);
      if (decoSticker == null) {
        break missingId;
      }

      id = 2131299633;
      FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      id = 2131299911;
      AvatarStyle avatarStyle = ViewBindings.findChildViewById(rootView, id);
      if (avatarStyle == null) {
        break missingId;
      }

      id = 2131299918;
      NormalStyle normalStyle = ViewBindings.findChildViewById(rootView, id);
      if (normalStyle == null) {
        break missingId;
      }

      id = 2131299927;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131300237;
      NotificationTopView notificationTop = ViewBindings.findChildViewById(rootView, id);
      if (notificationTop == null) {
        break missingId;
      }

      id = 2131300481;
      PKEndingView pkEnding = ViewBindings.findChildViewById(rootView, id);
      if (pkEnding == null) {
        break missingId;
      }

      id = 2131300498;
      PKOpenView pkOpen = ViewBindings.findChildViewById(rootView, id);
      if (pkOpen == null) {
        break missingId;
      }

      id = 2131300499;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = 2131300549;
      FrameLayout topFrame = ViewBindings.findChildViewById(rootView, id);
      if (topFrame == null) {
        break missingId;
      }

      id = 2131300700;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = 2131300793;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131301065;
      ViewStub lazyStub = ViewBindings.findChildViewById(rootView, id);
      if (lazyStub == null) {
        break missingId;
      }

      id = 2131301587;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131302140;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = 2131302755;
      TextImageView textImage = ViewBindings.findChildViewById(rootView, id);
      if (textImage == null) {
        break missingId;
      }

      id = 2131303023;
      VideoChatSmallLayout smallVideoChat = ViewBindings.findChildViewById(rootView, id);
      if (smallVideoChat == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded, so every constructor argument is non-null.
      // The cast is the one place where a wrong root type fails, and it fails with
      // ClassCastException, not the missing-view exception.
      return new FragmentLivebroadcastInteractionBinding((ConstraintLayout) rootView, bottomBarView,
          bottomFrame, extraContainer, binding_leftPanelBinding, binding_rightPanelBinding,
          titleText, commentInput, middleContainer, lottieAnimation, handDrawnGift, decoSticker,
          overlayContainer, avatarStyle, normalStyle, dividerView, notificationTop, pkEnding,
          pkOpen, topContainer, topFrame, loadingProgress, statusText, lazyStub, subtitleText,
          frameContainer, textImage, smallVideoChat);
    }
    // getResourceName turns the last attempted ID into its full package:type/entry name for the
    // message. It throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails here, during bind, with an unchecked exception.
    // Without this, the mismatch would show up later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
