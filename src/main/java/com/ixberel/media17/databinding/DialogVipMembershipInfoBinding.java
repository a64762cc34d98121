/*
 * Binds the views of the dialog_vip_membership_info layout to typed final fields. inflate builds
 * the tree and passes its root to bind, which checks a fixed sequence of required ids and throws
 * with the first missing id's resource name. If all are found, the private constructor stores
 * them. It then fills a second group of fields, including two ViewStubs and two RecyclerViews,
 * with unchecked findViewById calls on the same root, while errorStatus shares the error-layout
 * binding. getRoot hands back the root.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Instances come only from bind or from inflate, which calls bind; all fields are final and fixed
 * for the life of the binding.
 */
public final class DialogVipMembershipInfoBinding implements ViewBinding {
  /**
   * This field and the others above rootView, except errorStatus, are not checked by bind: the
   * constructor fills them with rootView.findViewById, which returns null when the tree has no
   * view with that id.
   */
  @NonNull
  public final android.widget.TextView vipUnlockedRewardTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView vipUnlockedRewardList;

  @NonNull
  public final android.widget.ImageView vipNextLevelIcon;

  /**
   * A ViewStub reference looked up without a check; the field keeps pointing at the stub itself
   * even after ViewStub.inflate replaces it in the tree.
   */
  @NonNull
  public final android.view.ViewStub vipInactiveView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView vipEventList;

  @NonNull
  public final android.widget.ImageView vipCurrentLevelIcon;

  @NonNull
  public final android.widget.TextView vipCardEventTitle;

  @NonNull
  public final android.view.ViewStub vipActiveView;

  @NonNull
  public final android.widget.TextView textView8;

  @NonNull
  public final android.widget.TextView textView6;

  @NonNull
  public final android.widget.TextView textView5;

  @NonNull
  public final android.widget.TextView textView4;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final android.widget.ProgressBar progressBar2;

  @NonNull
  public final android.view.View loadingProgress;

  /**
   * Same LayoutConnectTryAgainBinding instance as layoutConnectTryAgain; the constructor copies
   * the parameter rather than binding the error view twice.
   */
  @NonNull
  public final LayoutConnectTryAgainBinding errorStatus;

  @NonNull
  public final android.widget.ImageView imageView1;

  @NonNull
  public final android.widget.ImageView imageView2;

  @NonNull
  public final android.widget.ImageView imageView3;

  @NonNull
  public final android.view.View errorBgLayout;

  @NonNull
  public final android.view.View contentLayout;

  @NonNull
  public final android.view.View actVipChannel;

  /**
   * The root passed to bind; getRoot returns it and the unchecked lookups in the constructor
   * search under it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  /**
   * Filled from the view with id info_help, not from an id named help.
   */
  @NonNull
  public final AppCompatImageView help;

  @NonNull
  public final AppCompatImageView historyButton;

  @NonNull
  public final TextView historyTitle;

  @NonNull
  public final FrameLayout historyView;

  @NonNull
  public final NestedScrollView historyViewScrollView;

  /**
   * Filled from the view with id divider, so the layout's divider view is what this name refers
   * to.
   */
  @NonNull
  public final View historyViewTopDivider;

  /**
   * Nested binding built in bind from the view with id connect_try_again_layout.
   */
  @NonNull
  public final LayoutConnectTryAgainBinding layoutConnectTryAgain;

  @NonNull
  public final ProgressBar loading;

  /**
   * Filled from the view with id title.
   */
  @NonNull
  public final TextView noHistory;

  /**
   * Required by bind, so the stub must be in the tree when bind runs; the field keeps the stub
   * reference even after ViewStub.inflate replaces it in the tree.
   */
  @NonNull
  public final ViewStub noHistoryVs;

  @NonNull
  public final TextView plan;

  @NonNull
  public final AppCompatImageView planImageView;

  @NonNull
  public final TextView planTitle;

  @NonNull
  public final RecyclerView planViewSubscriptionRecyclerView;

  @NonNull
  public final ViewStub upgradeErrorVs;

  @NonNull
  public final LinearLayoutCompat upgradeInfoData;

  @NonNull
  public final AppCompatImageView upgradeInfoDraw;

  @NonNull
  public final TextView upgradeInfoExpireDate;

  @NonNull
  public final ProgressBar upgradeInfoLoading;

  @NonNull
  public final TextView upgradeInfoLvSecondTitle;

  @NonNull
  public final TextView upgradeInfoMyLv;

  @NonNull
  public final TextView upgradeInfoTitle;

  /**
   * Filled from the view with id wings_view_wings_refresh_layout, the same id the growth plan
   * binding uses for its refresh layout.
   */
  @NonNull
  public final SwipeRefreshLayout upgradeInfoViewRefreshLayout;

  @NonNull
  public final RecyclerView upgradeInfoViewRvIcon;

  @NonNull
  public final TextView upgradeInfoViewWarningText;

  /**
   * Called only by bind once every required view has been located; it stores them, then runs the
   * unchecked lookups.
   */
  private DialogVipMembershipInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull AppCompatImageView help,
      @NonNull AppCompatImageView historyButton, @NonNull TextView historyTitle,
      @NonNull FrameLayout historyView, @NonNull NestedScrollView historyViewScrollView,
      @NonNull View historyViewTopDivider, @NonNull LayoutConnectTryAgainBinding layoutConnectTryAgain,
      @NonNull ProgressBar loading, @NonNull TextView noHistory, @NonNull ViewStub noHistoryVs,
      @NonNull TextView plan, @NonNull AppCompatImageView planImageView,
      @NonNull TextView planTitle, @NonNull RecyclerView planViewSubscriptionRecyclerView,
      @NonNull ViewStub upgradeErrorVs, @NonNull LinearLayoutCompat upgradeInfoData,
      @NonNull AppCompatImageView upgradeInfoDraw, @NonNull TextView upgradeInfoExpireDate,
      @NonNull ProgressBar upgradeInfoLoading, @NonNull TextView upgradeInfoLvSecondTitle,
      @NonNull TextView upgradeInfoMyLv, @NonNull TextView upgradeInfoTitle,
      @NonNull SwipeRefreshLayout upgradeInfoViewRefreshLayout,
      @NonNull RecyclerView upgradeInfoViewRvIcon, @NonNull TextView upgradeInfoViewWarningText) {
    // Assigned first because the findViewById calls below dereference this.rootView.
    this.rootView = rootView;
    this.back = back;
    this.help = help;
    this.historyButton = historyButton;
    this.historyTitle = historyTitle;
    this.historyView = historyView;
    this.historyViewScrollView = historyViewScrollView;
    this.historyViewTopDivider = historyViewTopDivider;
    this.layoutConnectTryAgain = layoutConnectTryAgain;
    this.loading = loading;
    this.noHistory = noHistory;
    this.noHistoryVs = noHistoryVs;
    this.plan = plan;
    this.planImageView = planImageView;
    this.planTitle = planTitle;
    this.planViewSubscriptionRecyclerView = planViewSubscriptionRecyclerView;
    this.upgradeErrorVs = upgradeErrorVs;
    this.upgradeInfoData = upgradeInfoData;
    this.upgradeInfoDraw = upgradeInfoDraw;
    this.upgradeInfoExpireDate = upgradeInfoExpireDate;
    this.upgradeInfoLoading = upgradeInfoLoading;
    this.upgradeInfoLvSecondTitle = upgradeInfoLvSecondTitle;
    this.upgradeInfoMyLv = upgradeInfoMyLv;
    this.upgradeInfoTitle = upgradeInfoTitle;
    this.upgradeInfoViewRefreshLayout = upgradeInfoViewRefreshLayout;
    this.upgradeInfoViewRvIcon = upgradeInfoViewRvIcon;
    this.upgradeInfoViewWarningText = upgradeInfoViewWarningText;
    // Each findViewById result is cast to the field's declared type on assignment, so a view with
    // a matching id but another class throws ClassCastException here.
    this.actVipChannel = this.rootView.findViewById(com.ixberel.media17.R.id.act_vip_channel);
    this.contentLayout = this.rootView.findViewById(com.ixberel.media17.R.id.content_layout);
    this.errorBgLayout = this.rootView.findViewById(com.ixberel.media17.R.id.error_bg_layout);
    // Uses the constructor parameter, so unlike an assignment from a field this line does not
    // depend on where it sits among the others.
    this.errorStatus = layoutConnectTryAgain;
    this.imageView1 = this.rootView.findViewById(com.ixberel.media17.R.id.image_view1);
    this.imageView2 = this.rootView.findViewById(com.ixberel.media17.R.id.image_view2);
    this.imageView3 = this.rootView.findViewById(com.ixberel.media17.R.id.image_view3);
    this.loadingProgress = this.rootView.findViewById(com.ixberel.media17.R.id.loading_progress);
    this.progressBar2 = this.rootView.findViewById(com.ixberel.media17.R.id.progress_bar2);
    this.swipeRefreshLayout = this.rootView.findViewById(com.ixberel.media17.R.id.swipe_refresh_layout);
    this.textView4 = this.rootView.findViewById(com.ixberel.media17.R.id.text_view4);
    this.textView5 = this.rootView.findViewById(com.ixberel.media17.R.id.text_view5);
    this.textView6 = this.rootView.findViewById(com.ixberel.media17.R.id.text_view6);
    this.textView8 = this.rootView.findViewById(com.ixberel.media17.R.id.text_view8);
    // Being a ViewStub, this field has to be inflated by callers before the views of its layout
    // exist in the tree; until then only the stub is present.
    this.vipActiveView = this.rootView.findViewById(com.ixberel.media17.R.id.vip_active_view);
    this.vipCardEventTitle = this.rootView.findViewById(com.ixberel.media17.R.id.vip_card_event_title);
    this.vipCurrentLevelIcon = this.rootView.findViewById(com.ixberel.media17.R.id.vip_current_level_icon);
    this.vipEventList = this.rootView.findViewById(com.ixberel.media17.R.id.vip_event_list);
    this.vipInactiveView = this.rootView.findViewById(com.ixberel.media17.R.id.vip_inactive_view);
    this.vipNextLevelIcon = this.rootView.findViewById(com.ixberel.media17.R.id.vip_next_level_icon);
    this.vipUnlockedRewardList = this.rootView.findViewById(com.ixberel.media17.R.id.vip_unlocked_reward_list);
    this.vipUnlockedRewardTitle = this.rootView.findViewById(com.ixberel.media17.R.id.vip_unlocked_reward_title);
  }

  /**
   * Returns the same ConstraintLayout that bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates R.layout.dialog_vip_membership_info and binds the result; parent can be null only
   * when attachToParent is false.
   */
  @NonNull
  public static DialogVipMembershipInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater apply layout params generated from
    // parent to the root without attaching it yet.
    View root = inflater.inflate(R.layout.dialog_vip_membership_info, parent, false);
    if (attachToParent) {
      // NullPointerException here if attachToParent is true and parent is null.
      parent.addView(root);
    }
    // The root is already attached when bind runs, so a missing required view throws after the
    // root was added to parent.
    return bind(root);
  }

  /**
   * rootView has to be a ConstraintLayout inflated from this layout, since the cast at the end
   * fails otherwise, with every required id present somewhere beneath it.
   */
  @NonNull
  public static DialogVipMembershipInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any failing check breaks here and falls through to the throw; the return inside is reached
    // only when all checks pass.
    missingId: {
      // The order below decides which id the exception names when more than one is missing; back
      // is checked first.
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The help icon is resolved through info_help, so a layout that only has an id named help
      // fails here.
      id = R.id.info_help;
      AppCompatImageView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.history_button;
      AppCompatImageView historyButton = ViewBindings.findChildViewById(rootView, id);
      if (historyButton == null) {
        break missingId;
      }

      id = R.id.history_title;
      TextView historyTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle == null) {
        break missingId;
      }

      id = R.id.history_view;
      FrameLayout historyView = ViewBindings.findChildViewById(rootView, id);
      if (historyView == null) {
        break missingId;
      }

      id = R.id.history_view_scroll_view;
      NestedScrollView historyViewScrollView = ViewBindings.findChildViewById(rootView, id);
      if (historyViewScrollView == null) {
        break missingId;
      }

      id = R.id.divider;
      View historyViewTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (historyViewTopDivider == null) {
        break missingId;
      }

      // Found by the include's id and then wrapped in its own binding before the next lookup.
      id = R.id.connect_try_again_layout;
      View layoutConnectTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (layoutConnectTryAgain == null) {
        break missingId;
      }
      LayoutConnectTryAgainBinding bindingLayoutConnectTryAgain = LayoutConnectTryAgainBinding.bind(layoutConnectTryAgain);

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.title;
      TextView noHistory = ViewBindings.findChildViewById(rootView, id);
      if (noHistory == null) {
        break missingId;
      }

      id = R.id.no_history_vs;
      ViewStub noHistoryVs = ViewBindings.findChildViewById(rootView, id);
      if (noHistoryVs == null) {
        break missingId;
      }

      id = R.id.plan;
      TextView plan = ViewBindings.findChildViewById(rootView, id);
      if (plan == null) {
        break missingId;
      }

      id = R.id.plan_image_view;
      AppCompatImageView planImageView = ViewBindings.findChildViewById(rootView, id);
      if (planImageView == null) {
        break missingId;
      }

      id = R.id.plan_title;
      TextView planTitle = ViewBindings.findChildViewById(rootView, id);
      if (planTitle == null) {
        break missingId;
      }

      id = R.id.plan_view_subscription_recycler_view;
      RecyclerView planViewSubscriptionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (planViewSubscriptionRecyclerView == null) {
        break missingId;
      }

      id = R.id.upgrade_error_vs;
      ViewStub upgradeErrorVs = ViewBindings.findChildViewById(rootView, id);
      if (upgradeErrorVs == null) {
        break missingId;
      }

      id = R.id.upgrade_info_data;
      LinearLayoutCompat upgradeInfoData = ViewBindings.findChildViewById(rootView, id);
      if (upgradeInfoData == null) {
        break missingId;
      }

      id = R.id.upgrade_info_draw;
      AppCompatImageView upgradeInfoDraw = ViewBindings.findChildViewById(rootView, id);
      if (upgradeInfoDraw == null) {
        break missingId;
      }

      id = R.id.upgrade_info_expire_date;
      TextView upgradeInfoExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (upgradeInfoExpireDate == null) {
        break missingId;
      }

      id = R.id.upgrade_info_loading;
      ProgressBar upgradeInfoLoading = ViewBindings.findChildViewById(rootView, id);
      if (upgradeInfoLoading == null) {
        break missingId;
      }

      id = R.id.upgrade_info_lv_second_title;
      TextView upgradeInfoLvSecondTitle = ViewBindings.findChildViewById(rootView, id);
      if (upgradeInfoLvSecondTitle == null) {
        break missingId;
      }

      id = R.id.upgrade_info_my_lv;
      TextView upgradeInfoMyLv = ViewBindings.findChildViewById(rootView, id);
      if (upgradeInfoMyLv == null) {
        break missingId;
      }

      id = R.id.upgrade_info_title;
      TextView upgradeInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (upgradeInfoTitle == null) {
        break missingId;
      }

      id = R.id.wings_view_wings_refresh_layout;
      SwipeRefreshLayout upgradeInfoViewRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (upgradeInfoViewRefreshLayout == null) {
        break missingId;
      }

      id = R.id.upgrade_info_view_rv_icon;
      RecyclerView upgradeInfoViewRvIcon = ViewBindings.findChildViewById(rootView, id);
      if (upgradeInfoViewRvIcon == null) {
        break missingId;
      }

      // Last required lookup; passing it means the constructor call below will run.
      id = R.id.upgrade_info_view_warning_text;
      TextView upgradeInfoViewWarningText = ViewBindings.findChildViewById(rootView, id);
      if (upgradeInfoViewWarningText == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the root is some other view,
      // even with every child found.
      return new DialogVipMembershipInfoBinding((ConstraintLayout) rootView, back, help,
          historyButton, historyTitle, historyView, historyViewScrollView, historyViewTopDivider,
          bindingLayoutConnectTryAgain, loading, noHistory, noHistoryVs, plan, planImageView,
          planTitle, planViewSubscriptionRecyclerView, upgradeErrorVs, upgradeInfoData,
          upgradeInfoDraw, upgradeInfoExpireDate, upgradeInfoLoading, upgradeInfoLvSecondTitle,
          upgradeInfoMyLv, upgradeInfoTitle, upgradeInfoViewRefreshLayout, upgradeInfoViewRvIcon,
          upgradeInfoViewWarningText);
    }
    // id still holds the failing lookup's value; for example, if back, info_help and
    // history_button were found but history_title was not, id is R.id.history_title.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with that resource name, so the exception itself tells
    // which required id the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
