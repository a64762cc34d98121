/*
 * Binds the simplified portrait bottom tool bar, whose root is a ConstraintLayout, to typed
 * fields. There is no inflate here: a caller passes an already built tree to bind. bind finds each
 * required child by id, wraps three included layouts in their own binding classes, and gives
 * everything to the private constructor. The constructor stores those references and then fills
 * five more fields with plain findViewById calls on the root. Any required id that bind cannot
 * find ends binding with a NullPointerException naming that resource; the five constructor lookups
 * are not checked.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixberel.media17.R;
import com.ixberel.media17.modules.live.component.menu.ViewerBottomMenuView;
import com.ixberel.media17.utils.RTLTabLayout;

public final class ViewerLivestreamPortraitBottomToolBarSimplifyV2Binding implements ViewBinding {
  /**
   * This field and the four after it are not constructor parameters; the constructor assigns them
   * from rootView.findViewById, so bind's missing-view checks do not cover them.
   */
  @NonNull
  public final com.ixberel.media17.utils.RTLTabLayout tabLayout;

  @NonNull
  public final android.widget.Button debugButton;

  @NonNull
  public final android.view.ViewStub stubView;

  @NonNull
  public final android.widget.TextView countdownView;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView giftButton;

  /**
   * The ConstraintLayout passed to bind; getRoot returns it, and the constructor searches it for
   * the five unchecked fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bargain_text_btn;

  @NonNull
  public final ViewerBottomMenuView bottomMenu;

  @NonNull
  public final FrameLayout bottomMsgLayout;

  @NonNull
  public final TextView bottomMsgsBut;

  /**
   * Holds a binding object for an included layout rather than a view; the same applies to
   * laborRewardToast and snackButton.
   */
  @NonNull
  public final LayoutBottomBarHandsUpButtonBinding handsUpButton;

  @NonNull
  public final ImageView killPkBut;

  @NonNull
  public final LottieAnimationView laborRewardInteraction;

  @NonNull
  public final LayoutLaborRewardToastBinding laborRewardToast;

  @NonNull
  public final ViewStub livePrivateTool;

  @NonNull
  public final ConstraintLayout msgLayout;

  @NonNull
  public final RelativeLayout pkVote;

  @NonNull
  public final RTLTabLayout qaSysChatTabLayout;

  @NonNull
  public final LayoutBottomBarSnackButtonBinding snackButton;

  @NonNull
  public final Button supportrank;

  @NonNull
  public final TextView textUnreadMsg;

  /**
   * These four fields are found in bind with an immediate throw when missing, instead of the
   * shared labeled-block error path.
   */
  @NonNull
  public final FrameLayout effectStub;

  @NonNull
  public final TextView overlayStub;

  @NonNull
  public final RelativeLayout slideLayout;

  @NonNull
  public final ImageView leftPanel;

  /**
   * Stores the references found by bind; most assignments may run in any order, but rootView must
   * be set before the five findViewById calls that read it.
   */
  private ViewerLivestreamPortraitBottomToolBarSimplifyV2Binding(
      @NonNull ConstraintLayout rootView, @NonNull LinearLayout bargain_text_btn,
      @NonNull ViewerBottomMenuView bottomMenu, @NonNull FrameLayout bottomMsgLayout,
      @NonNull TextView bottomMsgsBut, @NonNull LayoutBottomBarHandsUpButtonBinding handsUpButton,
      @NonNull ImageView killPkBut, @NonNull LottieAnimationView laborRewardInteraction,
      @NonNull LayoutLaborRewardToastBinding laborRewardToast,
      @NonNull ViewStub livePrivateTool, @NonNull ConstraintLayout msgLayout,
      @NonNull RelativeLayout pkVote, @NonNull RTLTabLayout qaSysChatTabLayout,
      @NonNull LayoutBottomBarSnackButtonBinding snackButton, @NonNull Button supportrank,
      @NonNull TextView textUnreadMsg, @NonNull FrameLayout effectStub, @NonNull TextView overlayStub, @NonNull RelativeLayout slideLayout, @NonNull ImageView leftPanel) {
    this.leftPanel = leftPanel;
    this.slideLayout = slideLayout;
    this.overlayStub = overlayStub;
    this.effectStub = effectStub;
    this.rootView = rootView;
    this.bargain_text_btn = bargain_text_btn;
    this.bottomMenu = bottomMenu;
    this.bottomMsgLayout = bottomMsgLayout;
    this.bottomMsgsBut = bottomMsgsBut;
    this.handsUpButton = handsUpButton;
    this.killPkBut = killPkBut;
    this.laborRewardInteraction = laborRewardInteraction;
    this.laborRewardToast = laborRewardToast;
    this.livePrivateTool = livePrivateTool;
    this.msgLayout = msgLayout;
    this.pkVote = pkVote;
    this.qaSysChatTabLayout = qaSysChatTabLayout;
    this.snackButton = snackButton;
    this.supportrank = supportrank;
    this.textUnreadMsg = textUnreadMsg;
    // Reads this.rootView, so it depends on the assignment above; moving these lines before it
    // would make each call throw NullPointerException.
    this.giftButton = this.rootView.findViewById(com.ixberel.media17.R.id.gift_button);
    this.countdownView = this.rootView.findViewById(com.ixberel.media17.R.id.countdown_view);
    this.stubView = this.rootView.findViewById(com.ixberel.media17.R.id.stub_view);
    this.debugButton = this.rootView.findViewById(com.ixberel.media17.R.id.debug_button);
    this.tabLayout = this.rootView.findViewById(com.ixberel.media17.R.id.tab_layout);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout containing every required id. The cast happens only in the
   * final constructor call, after all lookups succeed, so a missing id is reported before a wrong
   * root type.
   */
  @NonNull
  public static ViewerLivestreamPortraitBottomToolBarSimplifyV2Binding bind(@NonNull View rootView) {
    // Assigned before each labeled-block lookup so the error path after the block can name the id
    // that failed.
    int id;
    missingId: {
      id = R.id.bargain_text_btn;
      LinearLayout bargain_text_btn = ViewBindings.findChildViewById(rootView, id);
      if (bargain_text_btn == null) {
        break missingId;
      }

      id = R.id.bottomMenu;
      // Lookup results are cast to the declared variable type, so a view here that is not a
      // ViewerBottomMenuView fails with ClassCastException rather than reaching the null check.
      ViewerBottomMenuView bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.bottomMsgLayout;
      FrameLayout bottomMsgLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomMsgLayout == null) {
        break missingId;
      }

      id = R.id.bottomMsgsBut;
      TextView bottomMsgsBut = ViewBindings.findChildViewById(rootView, id);
      if (bottomMsgsBut == null) {
        break missingId;
      }

      id = R.id.hands_up_button;
      // The included layout's root is fetched as a plain View, null-checked like the others, and
      // only then wrapped by its binding class's bind.
      View handsUpButton = ViewBindings.findChildViewById(rootView, id);
      if (handsUpButton == null) {
        break missingId;
      }
      // The wrapped binding object, not the raw View, is what the constructor receives for
      // handsUpButton.
      LayoutBottomBarHandsUpButtonBinding binding_handsUpButton = LayoutBottomBarHandsUpButtonBinding.bind(handsUpButton);

      id = R.id.kill_pk_but;
      ImageView killPkBut = ViewBindings.findChildViewById(rootView, id);
      if (killPkBut == null) {
        break missingId;
      }

      id = R.id.laborRewardInteraction;
      LottieAnimationView laborRewardInteraction = ViewBindings.findChildViewById(rootView, id);
      if (laborRewardInteraction == null) {
        break missingId;
      }

      id = R.id.labor_reward_toast;
      View laborRewardToast = ViewBindings.findChildViewById(rootView, id);
      if (laborRewardToast == null) {
        break missingId;
      }
      LayoutLaborRewardToastBinding binding_laborRewardToast = LayoutLaborRewardToastBinding.bind(laborRewardToast);

      id = R.id.livePrivateTool;
      ViewStub livePrivateTool = ViewBindings.findChildViewById(rootView, id);
      if (livePrivateTool == null) {
        break missingId;
      }

      id = R.id.msgLayout;
      ConstraintLayout msgLayout = ViewBindings.findChildViewById(rootView, id);
      if (msgLayout == null) {
        break missingId;
      }

      id = R.id.pkVote;
      RelativeLayout pkVote = ViewBindings.findChildViewById(rootView, id);
      if (pkVote == null) {
        break missingId;
      }

      id = R.id.qa_sys_chat_tab_layout;
      RTLTabLayout qaSysChatTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (qaSysChatTabLayout == null) {
        break missingId;
      }

      id = R.id.snackButton;
      View snackButton = ViewBindings.findChildViewById(rootView, id);
      if (snackButton == null) {
        break missingId;
      }
      LayoutBottomBarSnackButtonBinding binding_snackButton = LayoutBottomBarSnackButtonBinding.bind(snackButton);

      id = R.id.supportrank;
      Button supportrank = ViewBindings.findChildViewById(rootView, id);
      if (supportrank == null) {
        break missingId;
      }

      id = R.id.text_unread_msg;
      TextView textUnreadMsg = ViewBindings.findChildViewById(rootView, id);
      if (textUnreadMsg == null) {
        break missingId;
      }

      // From here the lookups use the R.id constant directly and throw at once. The message has
      // the same form as the shared path, but id is not updated, and these four never reach the
      // code after the block.
      FrameLayout effectStub = ViewBindings.findChildViewById(rootView, R.id.effect_stub);
      if (effectStub == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.effect_stub)));
      }
      TextView overlayStub = ViewBindings.findChildViewById(rootView, R.id.overlay_stub);
      if (overlayStub == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.overlay_stub)));
      }
      RelativeLayout slideLayout = ViewBindings.findChildViewById(rootView, R.id.slide_layout);
      if (slideLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.slide_layout)));
      }
      ImageView leftPanel = ViewBindings.findChildViewById(rootView, R.id.left_panel);
      if (leftPanel == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.left_panel)));
      }
      // Argument order must match the constructor's parameter order, where effectStub,
      // overlayStub, slideLayout and leftPanel come last; the root is cast to ConstraintLayout
      // here.
      return new ViewerLivestreamPortraitBottomToolBarSimplifyV2Binding((ConstraintLayout) rootView,
          bargain_text_btn, bottomMenu, bottomMsgLayout, bottomMsgsBut, binding_handsUpButton,
          killPkBut, laborRewardInteraction, binding_laborRewardToast, livePrivateTool, msgLayout, pkVote,
          qaSysChatTabLayout, binding_snackButton, supportrank, textUnreadMsg, effectStub, overlayStub, slideLayout, leftPanel);
    }
    // Reached only by a break; getResourceName converts id to package:type/entry form, so a
    // missing kill_pk_but is reported by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
