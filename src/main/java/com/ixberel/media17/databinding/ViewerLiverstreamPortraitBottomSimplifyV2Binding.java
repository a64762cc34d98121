/*
 * Binds a RelativeLayout-rooted tree holding view stubs, pagers, custom layouts and a nested tool
 * bar binding. bind resolves most children by numeric id inside the labelled block, then resolves
 * three more by R.id constants that throw directly. The constructor then looks up three further
 * views itself from the stored root. The tool bar child is wrapped by its own binding's bind, and
 * that single nested binding is stored in both bubbleToolBar and toolBar. inflate expands a fixed
 * layout, optionally attaches it and delegates to bind.
 */
package com.ixberel.media17.databinding;

import android.widget.FrameLayout;
import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.ixberel.media17.modules.celebratenewyear.view.CelebrateNewYearLayout;
import com.ixberel.media17.modules.giftcombo.customview.GiftComboView;
import com.ixberel.media17.view.LinearSlideLayout;

public final class ViewerLiverstreamPortraitBottomSimplifyV2Binding implements ViewBinding {
  /**
   * These three fields are filled by the constructor with rootView.findViewById, not by bind, and
   * the results are stored without a null check.
   */
  @NonNull
  public final android.view.ViewStub componentMonsterViewStub;

  @NonNull
  public final com.duolingo.open.rtlviewpager.RtlViewPager pager;

  @NonNull
  public final android.view.ViewStub goKartGiftBoxButton;

  /**
   * Held privately and returned by getRoot; the constructor's own lookups read it, so it must be
   * assigned before them.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomView;

  @NonNull
  public final CelebrateNewYearLayout newyearRainLayout;

  /**
   * The ViewStub fields hold the stubs themselves; inflating a stub replaces it in its parent with
   * the stub's layout, after which these fields still point at the detached stub.
   */
  @NonNull
  public final ViewStub bubbleContent;

  @NonNull
  public final RtlViewPager streammessageTable;

  @NonNull
  public final ViewStub comeinContent;

  @NonNull
  public final LinearLayout newOldSwitchView;

  @NonNull
  public final LinearLayout powerBulletMessage;

  @NonNull
  public final GiftComboView comboView;

  @NonNull
  public final ViewStub effectContent;

  @NonNull
  public final View dividingLine;

  @NonNull
  public final LinearSlideLayout liveSlideLayout;

  /**
   * bubbleToolBar and toolBar receive the same nested binding object from the constructor.
   */
  @NonNull
  public final ViewerLivestreamPortraitBottomToolBarSimplifyV2Binding bubbleToolBar;

  @NonNull
  public final View topView;

  @NonNull
  public final ViewStub newuserRankContent;

  @NonNull
  public final ViewStub oldPeoples;

  @NonNull
  public final View leftPanel;

  @NonNull
  public final ViewerLivestreamPortraitBottomToolBarSimplifyV2Binding toolBar;

  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout editLayout;

  private ViewerLiverstreamPortraitBottomSimplifyV2Binding(@NonNull RelativeLayout rootView,
      @NonNull View bottomView, @NonNull CelebrateNewYearLayout newyearRainLayout,
      @NonNull ViewStub bubbleContent, @NonNull RtlViewPager streammessageTable,
      @NonNull ViewStub comeinContent, @NonNull LinearLayout newOldSwitchView,
      @NonNull LinearLayout powerBulletMessage, @NonNull GiftComboView comboView,
      @NonNull ViewStub effectContent, @NonNull View dividingLine,
      @NonNull LinearSlideLayout liveSlideLayout,
      @NonNull ViewerLivestreamPortraitBottomToolBarSimplifyV2Binding bubbleToolBar,
      @NonNull View topView, @NonNull ViewStub newuserRankContent,
      @NonNull ViewStub oldPeoples, @NonNull View leftPanel, @NonNull View dividerView, @NonNull LinearLayout editLayout) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.newyearRainLayout = newyearRainLayout;
    this.bubbleContent = bubbleContent;
    this.streammessageTable = streammessageTable;
    this.comeinContent = comeinContent;
    this.newOldSwitchView = newOldSwitchView;
    this.powerBulletMessage = powerBulletMessage;
    this.comboView = comboView;
    this.effectContent = effectContent;
    this.dividingLine = dividingLine;
    this.liveSlideLayout = liveSlideLayout;
    this.bubbleToolBar = bubbleToolBar;
    this.topView = topView;
    this.newuserRankContent = newuserRankContent;
    this.oldPeoples = oldPeoples;
    this.leftPanel = leftPanel;
    // toolBar takes the bubbleToolBar argument, so both fields reference one binding; the
    // constructor has no separate parameter for it.
    this.toolBar = bubbleToolBar;
    this.dividerView = dividerView;
    this.editLayout = editLayout;
    // These lookups must follow the rootView assignment above, since they call findViewById on
    // this.rootView; findViewById also checks the root itself, unlike findChildViewById.
    this.goKartGiftBoxButton = this.rootView.findViewById(com.ixberel.media17.R.id.go_kart_gift_box_button);
    this.pager = this.rootView.findViewById(com.ixberel.media17.R.id.pager);
    this.componentMonsterViewStub = this.rootView.findViewById(com.ixberel.media17.R.id.component_monster_view_stub);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerLiverstreamPortraitBottomSimplifyV2Binding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    // Lookups from here through oldPeoples use numeric ids and report failures through the break;
    // the last three use R.id constants and throw on their own with the same message format.
    missingId: {
      id = 2131296698;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = 2131297029;
      CelebrateNewYearLayout newyearRainLayout = ViewBindings.findChildViewById(rootView, id);
      if (newyearRainLayout == null) {
        break missingId;
      }

      id = 2131297408;
      ViewStub bubbleContent = ViewBindings.findChildViewById(rootView, id);
      if (bubbleContent == null) {
        break missingId;
      }

      id = 2131297454;
      RtlViewPager streammessageTable = ViewBindings.findChildViewById(rootView, id);
      if (streammessageTable == null) {
        break missingId;
      }

      id = 2131297596;
      ViewStub comeinContent = ViewBindings.findChildViewById(rootView, id);
      if (comeinContent == null) {
        break missingId;
      }

      id = 2131297792;
      LinearLayout newOldSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (newOldSwitchView == null) {
        break missingId;
      }

      id = 2131298235;
      LinearLayout powerBulletMessage = ViewBindings.findChildViewById(rootView, id);
      if (powerBulletMessage == null) {
        break missingId;
      }

      id = 2131298243;
      GiftComboView comboView = ViewBindings.findChildViewById(rootView, id);
      if (comboView == null) {
        break missingId;
      }

      id = 2131298323;
      ViewStub effectContent = ViewBindings.findChildViewById(rootView, id);
      if (effectContent == null) {
        break missingId;
      }

      id = 2131299628;
      View dividingLine = ViewBindings.findChildViewById(rootView, id);
      if (dividingLine == null) {
        break missingId;
      }

      id = 2131299678;
      LinearSlideLayout liveSlideLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveSlideLayout == null) {
        break missingId;
      }

      id = 2131299893;
      // Found as a plain View so that it can be handed to the nested binding's bind below.
      View bubbleToolBar = ViewBindings.findChildViewById(rootView, id);
      if (bubbleToolBar == null) {
        break missingId;
      }
      // The tool bar view is bound through its own binding class, whose bind can throw for ids
      // inside the tool bar; the check above covers only the tool bar view itself.
      ViewerLivestreamPortraitBottomToolBarSimplifyV2Binding bindingBubbleToolBar = ViewerLivestreamPortraitBottomToolBarSimplifyV2Binding.bind(bubbleToolBar);

      id = 2131300948;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = 2131301543;
      ViewStub newuserRankContent = ViewBindings.findChildViewById(rootView, id);
      if (newuserRankContent == null) {
        break missingId;
      }

      id = 2131303095;
      ViewStub oldPeoples = ViewBindings.findChildViewById(rootView, id);
      if (oldPeoples == null) {
        break missingId;
      }

      // A missing left panel throws here directly instead of breaking out, so id keeps the
      // oldPeoples value but is never read on this path.
      View leftPanel = ViewBindings.findChildViewById(rootView, R.id.left_panel);
      if (leftPanel == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.left_panel)));
      }
      View dividerView = ViewBindings.findChildViewById(rootView, R.id.divider_view);
      if (dividerView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.divider_view)));
      }
      LinearLayout editLayout = ViewBindings.findChildViewById(rootView, R.id.edit_layout);
      if (editLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.edit_layout)));
      }
      // Nineteen arguments; the root cast throws ClassCastException if the root is not a
      // RelativeLayout, and the constructor then runs its three extra lookups on that root.
      return new ViewerLiverstreamPortraitBottomSimplifyV2Binding((RelativeLayout) rootView,
          bottomView, newyearRainLayout, bubbleContent, streammessageTable, comeinContent,
          newOldSwitchView, powerBulletMessage, comboView, effectContent, dividingLine,
          liveSlideLayout, bindingBubbleToolBar, topView, newuserRankContent, oldPeoples, leftPanel, dividerView, editLayout);
    }
    // Reached only from a break in the numeric-id lookups. A missing topView, for example, leaves
    // id at that lookup's value, which getResourceName turns into the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewerLiverstreamPortraitBottomSimplifyV2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the fixed layout using parent only for LayoutParams; when attachToParent is true
    // parent must be non-null, and bind still runs after the view has been added.
    View root = inflater.inflate(2131494669, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
