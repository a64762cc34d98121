/*
 * Holds typed references to the views of the fragment_group_call layout, including a nested
 * comment holder and two ViewStub placeholders. inflate creates the tree unattached, optionally
 * adds it to the parent, and delegates to bind. bind finds each child by id in a fixed order,
 * wraps one child in a PartialHighlightCommentBinding, and passes everything to the private
 * constructor along with the root cast to ConstraintLayout. A missing child aborts bind with a
 * NullPointerException that names its resource, so a holder exists only when every listed view was
 * found.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.barrage.customview.CustomizeDanmakuView;
import com.ixberel.media17.modules.bottombar.customview.StreamBottomBarView;
import com.ixberel.media17.modules.commenttag.view.CommentTagView;
import com.ixberel.media17.modules.common.ui.Media17ListView;
import com.ixberel.media17.modules.giftcombo.customview.GiftComboView;
import com.ixberel.media17.modules.marquee.customview.NormalStyle;
import com.ixberel.media17.view.CommentEditTextView;
import com.ixberel.media17.view.NotificationTopView;
import com.ixberel.media17.view.RelativeSlideLayout;
import com.ixberel.media17.view.lottiepnganimationview.LottiePngAnimationView;

/**
 * All fields are final and are set only by the private constructor. Instances therefore come only
 * from bind or inflate.
 */
public final class FragmentGroupCallBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its ConstraintLayout type is guaranteed by the
   * cast at the end of bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StreamBottomBarView cbvAudience;

  @NonNull
  public final FrameLayout flPackageContainer;

  @NonNull
  public final TextView homeLiveId;

  @NonNull
  public final CommentEditTextView homeSendComment;

  @NonNull
  public final Media17ListView lvAudience;

  @NonNull
  public final CommentTagView msvLayout;

  @NonNull
  public final CustomizeDanmakuView nameVerificationMask;

  @NonNull
  public final FrameLayout nameVerificationVideoContainer;

  @NonNull
  public final LottiePngAnimationView lottieAnimation;

  @NonNull
  public final GiftComboView giftComboContainer;

  /**
   * Holds a nested binding rather than a plain view: bind hands the child it found to
   * PartialHighlightCommentBinding.bind, and this field exposes that holder's views.
   */
  @NonNull
  public final PartialHighlightCommentBinding nameVerifyingTitleText;

  @NonNull
  public final ConstraintLayout rlOtherUserFunction;

  @NonNull
  public final FrameLayout rlVideo;

  /**
   * Despite its name, this is a RelativeSlideLayout child looked up by id inside the layout. It is
   * not the top view, which getRoot returns.
   */
  @NonNull
  public final RelativeSlideLayout root;

  @NonNull
  public final NormalStyle rootAppWidgetHost;

  @NonNull
  public final View shopIcon;

  @NonNull
  public final RecyclerView swipeTarget;

  @NonNull
  public final NotificationTopView topNotificationLayout;

  @NonNull
  public final FrameLayout unityRivalExitContainer;

  /**
   * A ViewStub placeholder. Under the platform's ViewStub behaviour, inflating it swaps it out of
   * the hierarchy, so this field keeps pointing at the stub and the inflated view must be taken
   * from the inflate call's result.
   */
  @NonNull
  public final ViewStub unityView;

  @NonNull
  public final TextView watchCount;

  @NonNull
  public final FrameLayout waterMarkContainer;

  @NonNull
  public final View containerLayout;

  /**
   * Follows the same stub rule as unityView. Unlike most fields, it is resolved through
   * R.id.rl_vliver_hot_key and its check throws directly instead of going through the id variable.
   */
  @NonNull
  public final ViewStub rlVliverHotKey;

  /**
   * Argument order must match the call at the end of bind, where most neighbouring parameters
   * share a type. For example, swapping two FrameLayout arguments would still compile but would
   * bind the wrong views.
   */
  private FragmentGroupCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull StreamBottomBarView cbvAudience, @NonNull FrameLayout flPackageContainer,
      @NonNull TextView homeLiveId, @NonNull CommentEditTextView homeSendComment,
      @NonNull Media17ListView lvAudience, @NonNull CommentTagView msvLayout,
      @NonNull CustomizeDanmakuView nameVerificationMask,
      @NonNull FrameLayout nameVerificationVideoContainer,
      @NonNull LottiePngAnimationView lottieAnimation,
      @NonNull GiftComboView giftComboContainer,
      @NonNull PartialHighlightCommentBinding nameVerifyingTitleText,
      @NonNull ConstraintLayout rlOtherUserFunction, @NonNull FrameLayout rlVideo,
      @NonNull RelativeSlideLayout root, @NonNull NormalStyle rootAppWidgetHost,
      @NonNull View shopIcon, @NonNull RecyclerView swipeTarget,
      @NonNull NotificationTopView topNotificationLayout,
      @NonNull FrameLayout unityRivalExitContainer, @NonNull ViewStub unityView,
      @NonNull TextView watchCount, @NonNull FrameLayout waterMarkContainer, @NonNull View containerLayout, @NonNull ViewStub rlVliverHotKey) {
    this.rootView = rootView;
    this.cbvAudience = cbvAudience;
    this.flPackageContainer = flPackageContainer;
    this.homeLiveId = homeLiveId;
    this.homeSendComment = homeSendComment;
    this.lvAudience = lvAudience;
    this.msvLayout = msvLayout;
    this.nameVerificationMask = nameVerificationMask;
    this.nameVerificationVideoContainer = nameVerificationVideoContainer;
    this.lottieAnimation = lottieAnimation;
    this.giftComboContainer = giftComboContainer;
    this.nameVerifyingTitleText = nameVerifyingTitleText;
    this.rlOtherUserFunction = rlOtherUserFunction;
    this.rlVideo = rlVideo;
    this.root = root;
    this.rootAppWidgetHost = rootAppWidgetHost;
    this.shopIcon = shopIcon;
    this.swipeTarget = swipeTarget;
    this.topNotificationLayout = topNotificationLayout;
    this.unityRivalExitContainer = unityRivalExitContainer;
    this.unityView = unityView;
    this.watchCount = watchCount;
    this.waterMarkContainer = waterMarkContainer;
    this.containerLayout = containerLayout;
    this.rlVliverHotKey = rlVliverHotKey;
  }

  /**
   * Returns the same view that was passed to bind, narrowed to ConstraintLayout. This is allowed
   * because the return type is a subtype of the one in ViewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The child is created with attachToRoot false, so parent only sets layout parameters. addView
   * runs only for attachToParent true, which needs a non-null parent.
   */
  @NonNull
  public static FragmentGroupCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_group_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupCallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run from cbvAudience to waterMarkContainer in the listed order, so when several views
    // are absent only the earliest is reported. For example, with both homeLiveId and watchCount
    // missing, the break happens at homeLiveId and the later lookups never run.
    missingId: {
      id = 2131296768;
      StreamBottomBarView cbvAudience = ViewBindings.findChildViewById(rootView, id);
      if (cbvAudience == null) {
        break missingId;
      }

      id = 2131296778;
      FrameLayout flPackageContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPackageContainer == null) {
        break missingId;
      }

      id = 2131297089;
      TextView homeLiveId = ViewBindings.findChildViewById(rootView, id);
      if (homeLiveId == null) {
        break missingId;
      }

      id = 2131297365;
      CommentEditTextView homeSendComment = ViewBindings.findChildViewById(rootView, id);
      if (homeSendComment == null) {
        break missingId;
      }

      id = 2131297392;
      Media17ListView lvAudience = ViewBindings.findChildViewById(rootView, id);
      if (lvAudience == null) {
        break missingId;
      }

      id = 2131297402;
      CommentTagView msvLayout = ViewBindings.findChildViewById(rootView, id);
      if (msvLayout == null) {
        break missingId;
      }

      id = 2131297595;
      CustomizeDanmakuView nameVerificationMask = ViewBindings.findChildViewById(rootView, id);
      if (nameVerificationMask == null) {
        break missingId;
      }

      id = 2131298171;
      FrameLayout nameVerificationVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameVerificationVideoContainer == null) {
        break missingId;
      }

      id = 2131298233;
      LottiePngAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      id = 2131298243;
      GiftComboView giftComboContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftComboContainer == null) {
        break missingId;
      }

      id = 2131298259;
      // Looked up as a plain View because only the nested holder is stored.
      // PartialHighlightCommentBinding.bind runs before the remaining lookups, so it has already
      // executed even if a later view turns out to be missing and bind fails.
      View nameVerifyingTitleText = ViewBindings.findChildViewById(rootView, id);
      if (nameVerifyingTitleText == null) {
        break missingId;
      }
      PartialHighlightCommentBinding binding_nameVerifyingTitleText = PartialHighlightCommentBinding.bind(nameVerifyingTitleText);

      id = 2131298340;
      ConstraintLayout rlOtherUserFunction = ViewBindings.findChildViewById(rootView, id);
      if (rlOtherUserFunction == null) {
        break missingId;
      }

      id = 2131299633;
      FrameLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      id = 2131299688;
      RelativeSlideLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = 2131299918;
      NormalStyle rootAppWidgetHost = ViewBindings.findChildViewById(rootView, id);
      if (rootAppWidgetHost == null) {
        break missingId;
      }

      id = 2131299927;
      View shopIcon = ViewBindings.findChildViewById(rootView, id);
      if (shopIcon == null) {
        break missingId;
      }

      id = 2131300144;
      RecyclerView swipeTarget = ViewBindings.findChildViewById(rootView, id);
      if (swipeTarget == null) {
        break missingId;
      }

      id = 2131300237;
      NotificationTopView topNotificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (topNotificationLayout == null) {
        break missingId;
      }

      id = 2131300549;
      FrameLayout unityRivalExitContainer = ViewBindings.findChildViewById(rootView, id);
      if (unityRivalExitContainer == null) {
        break missingId;
      }

      id = 2131301064;
      ViewStub unityView = ViewBindings.findChildViewById(rootView, id);
      if (unityView == null) {
        break missingId;
      }

      id = 2131301587;
      TextView watchCount = ViewBindings.findChildViewById(rootView, id);
      if (watchCount == null) {
        break missingId;
      }

      id = 2131302140;
      FrameLayout waterMarkContainer = ViewBindings.findChildViewById(rootView, id);
      if (waterMarkContainer == null) {
        break missingId;
      }

      // These two lookups come after all the numeric-id checks and throw their own
      // NullPointerException instead of breaking. They name their resource through R.id, and the
      // message text matches the shared one at the end.
      View containerLayout = ViewBindings.findChildViewById(rootView, R.id.containerLayout);
      if (containerLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.containerLayout)));
      }
      ViewStub rlVliverHotKey = ViewBindings.findChildViewById(rootView, R.id.rl_vliver_hot_key);
      if (rlVliverHotKey == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rl_vliver_hot_key)));
      }
      // The root cast comes after every lookup, so a layout whose top view is not a
      // ConstraintLayout finds all its children and then fails with a ClassCastException.
      return new FragmentGroupCallBinding((ConstraintLayout) rootView, cbvAudience,
          flPackageContainer, homeLiveId, homeSendComment, lvAudience, msvLayout,
          nameVerificationMask, nameVerificationVideoContainer, lottieAnimation,
          giftComboContainer, binding_nameVerifyingTitleText, rlOtherUserFunction, rlVideo, root,
          rootAppWidgetHost, shopIcon, swipeTarget, topNotificationLayout, unityRivalExitContainer,
          unityView, watchCount, waterMarkContainer, containerLayout, rlVliverHotKey);
    }
    // Reached only by a break from the block above. getResourceName throws
    // Resources.NotFoundException if the stored id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
