/*
 * Holds typed references to the views under one RelativeLayout root, so callers need no lookups of
 * their own. inflate builds the layout detached, optionally adds it to parent, and passes the root
 * to bind. bind checks fourteen children, wraps five included subtrees in their own binding
 * classes, and hands everything to the private constructor. The constructor stores them, then
 * derives three more fields: one view found by findViewById and two aliases of bindings it already
 * holds.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixberel.media17.modules.common.ui.PointsRechargeLayout;

public final class FragmentDialogGiftBoxBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Alias of nonRealtimeLeaderboardBar: the constructor copies that reference, so both names reach
   * the same binding object.
   */
  @androidx.annotation.NonNull
  public final GiftboxTabNonRealtimeGiftLeaderboardBarBinding layoutOfflineTopFive;

  /**
   * Alias of newUserTaskPromotion, assigned from it in the constructor after that field is set.
   */
  @androidx.annotation.NonNull
  public final LayoutNewUserTaskPromotionBinding layoutNewUserTaskPromotion;

  /**
   * Found in the constructor with findViewById rather than in bind, so it is outside bind's
   * missing-view check, and bind succeeds whether or not this view is present.
   */
  @androidx.annotation.NonNull
  public final android.widget.FrameLayout giftBoxContainer;


  /**
   * The view passed to bind, cast to RelativeLayout; getRoot returns it, and the constructor
   * searches it for giftBoxContainer.
   */
  @androidx.annotation.NonNull
  private final RelativeLayout rootLayout;

  @androidx.annotation.NonNull
  public final LinearLayout bottomLayout;

  @androidx.annotation.NonNull
  public final ConstraintLayout constraintContainer;

  @androidx.annotation.NonNull
  public final LayoutNewUserTaskPromotionBinding newUserTaskPromotion;

  @androidx.annotation.NonNull
  public final GiftboxTabNonRealtimeGiftLeaderboardBarBinding nonRealtimeLeaderboardBar;

  @androidx.annotation.NonNull
  public final ProgressBar progressBar;

  @androidx.annotation.NonNull
  public final PointsRechargeLayout pointsRecharge;

  @androidx.annotation.NonNull
  public final GiftboxTabPrivateMessageUnlockedBarBinding privateMessageUnlockedBar;

  @androidx.annotation.NonNull
  public final TabLayout tabLayout;

  @androidx.annotation.NonNull
  public final RelativeLayout tabContainer;

  @androidx.annotation.NonNull
  public final ViewStub emptyStub;

  @androidx.annotation.NonNull
  public final LinearLayout headerLayout;

  @androidx.annotation.NonNull
  public final LayoutGiftSaleUiBinding giftSaleUi;

  @androidx.annotation.NonNull
  public final GiftboxTabPrivateMessageBarBinding privateMessageBar;

  @androidx.annotation.NonNull
  public final ViewPager viewPager;

  /**
   * Called only from bind. Parameter order differs from field order, and several parameters share
   * a type, so callers must match positions exactly.
   */
  private FragmentDialogGiftBoxBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull LinearLayout bottomLayout,
      @androidx.annotation.NonNull LayoutGiftSaleUiBinding giftSaleUi,
      @androidx.annotation.NonNull LinearLayout headerLayout,
      @androidx.annotation.NonNull RelativeLayout tabContainer,
      @androidx.annotation.NonNull ConstraintLayout constraintContainer,
      @androidx.annotation.NonNull GiftboxTabPrivateMessageBarBinding privateMessageBar,
      @androidx.annotation.NonNull LayoutNewUserTaskPromotionBinding newUserTaskPromotion,
      @androidx.annotation.NonNull GiftboxTabNonRealtimeGiftLeaderboardBarBinding nonRealtimeLeaderboardBar,
      @androidx.annotation.NonNull GiftboxTabPrivateMessageUnlockedBarBinding privateMessageUnlockedBar,
      @androidx.annotation.NonNull ProgressBar progressBar,
      @androidx.annotation.NonNull PointsRechargeLayout pointsRecharge,
      @androidx.annotation.NonNull TabLayout tabLayout,
      @androidx.annotation.NonNull ViewPager viewPager,
      @androidx.annotation.NonNull ViewStub emptyStub) {
    this.rootLayout = rootView;
    this.bottomLayout = bottomLayout;
    this.constraintContainer = constraintContainer;
    this.newUserTaskPromotion = newUserTaskPromotion;
    this.nonRealtimeLeaderboardBar = nonRealtimeLeaderboardBar;
    this.progressBar = progressBar;
    this.pointsRecharge = pointsRecharge;
    this.privateMessageUnlockedBar = privateMessageUnlockedBar;
    this.tabLayout = tabLayout;
    this.tabContainer = tabContainer;
    this.emptyStub = emptyStub;
    this.headerLayout = headerLayout;
    this.giftSaleUi = giftSaleUi;
    this.privateMessageBar = privateMessageBar;
    this.viewPager = viewPager;
    // Must follow the rootLayout assignment, since the search starts from that field; moved above
    // it, the call would dereference null.
    this.giftBoxContainer = this.rootLayout.findViewById(com.ixberel.media17.R.id.gift_box_container);
    // Both aliases read fields set earlier in this constructor, so these two lines must stay after
    // those assignments or they would copy null.
    this.layoutNewUserTaskPromotion = this.newUserTaskPromotion;
    this.layoutOfflineTopFive = this.nonRealtimeLeaderboardBar;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @androidx.annotation.NonNull
  public static FragmentDialogGiftBoxBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater use parent for layout parameters
    // while still returning the inflated root, not parent, which is what bind needs.
    View root = inflater.inflate(2131493456, parent, false);
    // Attaching by hand keeps the return value the new root in both cases; parent is dereferenced
    // only on this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup either yields a view or breaks out; the method returns only when all fourteen
   * succeed. The root must be a RelativeLayout, or the final cast throws ClassCastException.
   */
  @androidx.annotation.NonNull
  public static FragmentDialogGiftBoxBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Labeled block: a break leaves id holding the value that failed. For example, if the
    // TabLayout is absent, id is 2131301759 when the break runs, and that id's resource name goes
    // into the exception.
    missingId: {
      id = 2131298269;
      LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131298279;
      // Included layouts are found as plain View objects and then handed to their own binding
      // class's bind, which returns the typed binding stored below.
      View giftSaleUi = ViewBindings.findChildViewById(rootView, id);
      if (giftSaleUi == null) {
        break missingId;
      }
      LayoutGiftSaleUiBinding binding_giftSaleUi = LayoutGiftSaleUiBinding.bind(giftSaleUi);

      id = 2131298325;
      LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131298326;
      RelativeLayout tabContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = 2131299330;
      ConstraintLayout constraintContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintContainer == null) {
        break missingId;
      }

      id = 2131299374;
      View privateMessageBar = ViewBindings.findChildViewById(rootView, id);
      if (privateMessageBar == null) {
        break missingId;
      }
      GiftboxTabPrivateMessageBarBinding binding_privateMessageBar = GiftboxTabPrivateMessageBarBinding.bind(privateMessageBar);

      id = 2131299379;
      View newUserTaskPromotion = ViewBindings.findChildViewById(rootView, id);
      if (newUserTaskPromotion == null) {
        break missingId;
      }
      LayoutNewUserTaskPromotionBinding binding_newUserTaskPromotion = LayoutNewUserTaskPromotionBinding.bind(newUserTaskPromotion);

      id = 2131299388;
      View nonRealtimeLeaderboardBar = ViewBindings.findChildViewById(rootView, id);
      if (nonRealtimeLeaderboardBar == null) {
        break missingId;
      }
      GiftboxTabNonRealtimeGiftLeaderboardBarBinding binding_nonRealtimeLeaderboardBar = GiftboxTabNonRealtimeGiftLeaderboardBarBinding.bind(nonRealtimeLeaderboardBar);

      id = 2131299460;
      View privateMessageUnlockedBar = ViewBindings.findChildViewById(rootView, id);
      if (privateMessageUnlockedBar == null) {
        break missingId;
      }
      GiftboxTabPrivateMessageUnlockedBarBinding binding_privateMessageUnlockedBar = GiftboxTabPrivateMessageUnlockedBarBinding.bind(privateMessageUnlockedBar);

      id = 2131300681;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131300803;
      PointsRechargeLayout pointsRecharge = (PointsRechargeLayout) ViewBindings.findChildViewById(rootView, id);
      if (pointsRecharge == null) {
        break missingId;
      }

      id = 2131301759;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131303086;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = 2131303103;
      ViewStub emptyStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (emptyStub == null) {
        break missingId;
      }

      // Arguments are positional in constructor order; bottomLayout and headerLayout are both
      // LinearLayout, so swapping them would compile and still bind the wrong views.
      return new FragmentDialogGiftBoxBinding((RelativeLayout) rootView, bottomLayout,
          binding_giftSaleUi, headerLayout, tabContainer, constraintContainer,
          binding_privateMessageBar, binding_newUserTaskPromotion, binding_nonRealtimeLeaderboardBar,
          binding_privateMessageUnlockedBar, progressBar, pointsRecharge, tabLayout, viewPager,
          emptyStub);
    }
    // Reached only through a break; getResourceName turns the failing numeric id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
