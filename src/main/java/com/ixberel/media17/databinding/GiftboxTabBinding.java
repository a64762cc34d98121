/*
 * Binds the gift box tab screen: a header, a tab strip and an RTL-aware pager, a footer and a
 * bottom bar, a private-message area, a recharge layout, a progress bar and a ViewStub. Three
 * included sub-layouts are exposed as their own binding objects. bind finds each required child by
 * ID in a fixed order. For an included layout it finds that layout's root view and hands it to the
 * layout's own bind before it continues. inflate attaches to the parent only on request, and the
 * root is cast only after every lookup has succeeded.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.ixberel.media17.modules.common.ui.PointsRechargeLayout;
import com.ixberel.media17.view.SlidingTabLayout;

public final class GiftboxTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomBarLayout;

  @NonNull
  public final RtlViewPager contentPager;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * A nested binding rather than a view; the included views are reached through it, and its root
   * through its getRoot.
   */
  @NonNull
  public final LayoutGiftSaleUiBinding giftSaleUi;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * A nested binding for an included layout, built by that binding's own bind from the included
   * root view.
   */
  @NonNull
  public final GiftboxTabPrivateMessageBarBinding layoutGiftboxTabPrivateMessageBar;

  @NonNull
  public final LayoutNewUserTaskPromotionBinding layoutNewUserTaskPromotion;

  @NonNull
  public final GiftboxTabPrivateMessageUnlockedBarBinding layoutPrivateMessageUnlockedBar;

  @NonNull
  public final PointsRechargeLayout noccinoRechargeLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout privateMessageLayout;

  /**
   * Held as found; once ViewStub.inflate runs, the stub is removed from its parent, so this field
   * still refers to the stub and not to the inflated layout.
   */
  @NonNull
  public final ViewStub stubView;

  @NonNull
  public final SlidingTabLayout tabLayout;

  /**
   * Parameter order follows bind's lookup order, not field declaration order; the three include
   * parameters are bindings, not views.
   */
  private GiftboxTabBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull RtlViewPager contentPager,
      @NonNull LayoutGiftSaleUiBinding giftSaleUi, @NonNull SlidingTabLayout tabLayout,
      @NonNull LinearLayout footerLayout, @NonNull RelativeLayout bottomBarLayout,
      @NonNull ConstraintLayout privateMessageLayout,
      @NonNull GiftboxTabPrivateMessageBarBinding layoutGiftboxTabPrivateMessageBar,
      @NonNull LayoutNewUserTaskPromotionBinding layoutNewUserTaskPromotion,
      @NonNull GiftboxTabPrivateMessageUnlockedBarBinding layoutPrivateMessageUnlockedBar,
      @NonNull ProgressBar progressBar, @NonNull PointsRechargeLayout noccinoRechargeLayout,
      @NonNull ViewStub stubView) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.contentPager = contentPager;
    this.giftSaleUi = giftSaleUi;
    this.tabLayout = tabLayout;
    this.footerLayout = footerLayout;
    this.bottomBarLayout = bottomBarLayout;
    this.privateMessageLayout = privateMessageLayout;
    this.layoutGiftboxTabPrivateMessageBar = layoutGiftboxTabPrivateMessageBar;
    this.layoutNewUserTaskPromotion = layoutNewUserTaskPromotion;
    this.layoutPrivateMessageUnlockedBar = layoutPrivateMessageUnlockedBar;
    this.progressBar = progressBar;
    this.noccinoRechargeLayout = noccinoRechargeLayout;
    this.stubView = stubView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftboxTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters; the view is added below
    // only when attachToParent is true.
    View root = inflater.inflate(2131493694, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftboxTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id first, so a break reports the view that was not found.
    missingId: {
      id = 2131298269;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131298274;
      RtlViewPager contentPager = ViewBindings.findChildViewById(rootView, id);
      if (contentPager == null) {
        break missingId;
      }

      id = 2131298279;
      // The included layout's root is found as a plain View and then wrapped by its own binding.
      View giftSaleUi = ViewBindings.findChildViewById(rootView, id);
      if (giftSaleUi == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind leaves this method unchanged, so a missing view
      // inside the include is reported before the lookups below run.
      LayoutGiftSaleUiBinding binding_giftSaleUi = LayoutGiftSaleUiBinding.bind(giftSaleUi);

      id = 2131298288;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131298325;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131298326;
      RelativeLayout bottomBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLayout == null) {
        break missingId;
      }

      id = 2131299330;
      ConstraintLayout privateMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (privateMessageLayout == null) {
        break missingId;
      }

      id = 2131299374;
      View layoutGiftboxTabPrivateMessageBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutGiftboxTabPrivateMessageBar == null) {
        break missingId;
      }
      // Built the same way as the sale UI binding, from the included root just found.
      GiftboxTabPrivateMessageBarBinding binding_layoutGiftboxTabPrivateMessageBar = GiftboxTabPrivateMessageBarBinding.bind(layoutGiftboxTabPrivateMessageBar);

      id = 2131299379;
      View layoutNewUserTaskPromotion = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewUserTaskPromotion == null) {
        break missingId;
      }
      // The promotion include is wrapped in its own binding only after its root has been found.
      LayoutNewUserTaskPromotionBinding binding_layoutNewUserTaskPromotion = LayoutNewUserTaskPromotionBinding.bind(layoutNewUserTaskPromotion);

      id = 2131299460;
      View layoutPrivateMessageUnlockedBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivateMessageUnlockedBar == null) {
        break missingId;
      }
      // The last include is wrapped after a null check, just like the other two.
      GiftboxTabPrivateMessageUnlockedBarBinding binding_layoutPrivateMessageUnlockedBar = GiftboxTabPrivateMessageUnlockedBarBinding.bind(layoutPrivateMessageUnlockedBar);

      id = 2131300681;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131300803;
      // Declared as the app's PointsRechargeLayout type, so the view at this ID must be that class
      // or a subclass.
      PointsRechargeLayout noccinoRechargeLayout = ViewBindings.findChildViewById(rootView, id);
      if (noccinoRechargeLayout == null) {
        break missingId;
      }

      id = 2131303103;
      // The view at this ID must be a ViewStub; a stub that has already been inflated is gone from
      // the hierarchy, and this lookup then breaks out.
      ViewStub stubView = ViewBindings.findChildViewById(rootView, id);
      if (stubView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after every lookup and nested bind has
      // succeeded.
      return new GiftboxTabBinding((RelativeLayout) rootView, headerLayout, contentPager,
          binding_giftSaleUi, tabLayout, footerLayout, bottomBarLayout, privateMessageLayout,
          binding_layoutGiftboxTabPrivateMessageBar, binding_layoutNewUserTaskPromotion,
          binding_layoutPrivateMessageUnlockedBar, progressBar, noccinoRechargeLayout, stubView);
    }
    // Reached only through a break in this method; errors from the nested binds do not pass
    // through here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
