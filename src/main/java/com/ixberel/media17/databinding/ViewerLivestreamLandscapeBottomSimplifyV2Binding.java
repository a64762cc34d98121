/*
 * Gives typed access to the views of the viewer_livestream_landscape_bottom_simplify_v2 layout,
 * whose root must be a RelativeLayout. Callers either use inflate, which inflates the layout,
 * optionally adds it to a parent and then hands the root to bind, or call bind directly on a root
 * that is already inflated. bind looks up each required child by id in a fixed order and wraps
 * each included sub-layout in that layout's own binding class. If a child is missing, bind throws
 * NullPointerException naming the first id it could not find. The private constructor stores what
 * bind passes in and looks up two more views from the root itself.
 */
package com.ixberel.media17.databinding;

import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.comment.view.PinCommentTextView;
import com.ixberel.media17.modules.commenttag.view.CommentTagView;
import com.ixberel.media17.modules.common.ui.Media17ListView;
import com.ixberel.media17.modules.defaultcomment.customview.ui.DefaultCommentLayout;
import com.ixberel.media17.modules.giftcombo.customview.GiftComboView;
import com.ixberel.media17.view.LinearSlideLayout;

public final class ViewerLivestreamLandscapeBottomSimplifyV2Binding implements ViewBinding {
  /**
   * Not passed in by bind: the constructor fills this with a findViewById search of the root
   * subtree for recycler_view, and the field holds whatever that search returns. It is looked up
   * separately from vmList, which bind finds under vm_list.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * Typed only as View. The constructor fills it the same way as recyclerView, using the id
   * media17_list_view; the Media17ListView in messages is found by bind under a different id.
   */
  @NonNull
  public final android.view.View media17ListView;

  /**
   * The inflated layout root that getRoot returns; bind fills it by casting the view it receives
   * to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Include bindings like this one wrap a child view that bind finds by id. bind builds them by
   * calling the included layout's own bind on that child, so a view missing inside the include
   * fails inside that call.
   */
  @NonNull
  public final BallerArmyEnterLayoutBinding ballerArmyEnterLayout;

  @NonNull
  public final ViewerBallerUserEnterLayoutBinding ballerUserEnterLayout;

  @NonNull
  public final ConstraintLayout bottomConstraintLayout;

  @NonNull
  public final LinearLayout bottomLinearLayout;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final CommentTagView commentTagView;

  /**
   * ViewStub fields like this one keep pointing at the stub itself. Once a stub is inflated,
   * Android removes it from the hierarchy, so the inflated view must be taken from the inflate
   * return value rather than from this field.
   */
  @NonNull
  public final ViewStub commentViewStub;

  @NonNull
  public final DefaultCommentLayout commentsLayout;

  @NonNull
  public final ComponentLiveTypeSomethingBinding componentLiveTypeSomething;

  @NonNull
  public final LinearLayout footerLinearLayout;

  /**
   * Has the same binding type as mlevelEnterLayout but is built from the gift_level_enter_layout
   * view, so the two are separate instances over separate child views.
   */
  @NonNull
  public final BallerMLevelEnterLayoutBinding giftLevelEnterLayout;

  @NonNull
  public final GiftComboView giftShowLayout;

  @NonNull
  public final ViewerGuardianUserEnterLayoutBinding guardianEnterLayout;

  @NonNull
  public final LayoutViewerShareHintBinding layoutViewerShareHint;

  @NonNull
  public final RelativeLayout leftRelativeLayout;

  @NonNull
  public final View maskView;

  @NonNull
  public final LinearSlideLayout messageLayout;

  @NonNull
  public final BallerMLevelEnterLayoutBinding mlevelEnterLayout;

  /**
   * Bound from the tool_bar_layout view. livestreamToolBar has the same binding type but comes
   * from livestream_tool_bar, and bind wraps it only when it builds the constructor call.
   */
  @NonNull
  public final LivestreamLandscapeBottomToolBarSimplifyV2Binding toolBarLayout;

  @NonNull
  public final ViewerMarketplaceActionLayoutBinding vmActionLayout;

  @NonNull
  public final LayoutViewerMarketplaceBinding vmLayout;

  @NonNull
  public final RecyclerView vmList;

  @NonNull
  public final Media17ListView messages;

  @NonNull
  public final PinCommentTextView pinComment;

  @NonNull
  public final ViewStub pinVipComments;

  @NonNull
  public final ViewerSubscriptionEnterLayoutBinding subscriptionEnter;

  @NonNull
  public final ViewStub temperature;

  @NonNull
  public final FrameLayout userActionParts;

  @NonNull
  public final ViewStub userStreak;

  @NonNull
  public final LivestreamLandscapeBottomToolBarSimplifyV2Binding livestreamToolBar;

  @NonNull
  public final GiftComboView giftComboView;

  @NonNull
  public final View overlayView;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final FrameLayout defaultCommentLayout;

  @NonNull
  public final View dividerView;

  /**
   * A plain TextView from pin_comment_text_view, distinct from pinComment, which is a
   * PinCommentTextView found under another id.
   */
  @NonNull
  public final TextView pinCommentTextView;

  @NonNull
  public final ViewStub voucherStub;

  /**
   * Private, so bind is the only way to build an instance. The parameters arrive in the order bind
   * passes them, which differs from the order the fields are declared in. A new view therefore has
   * to be added at matching positions here and in the constructor call at the end of bind.
   */
  private ViewerLivestreamLandscapeBottomSimplifyV2Binding(@NonNull RelativeLayout rootView,
      @NonNull BallerArmyEnterLayoutBinding ballerArmyEnterLayout,
      @NonNull ViewerBallerUserEnterLayoutBinding ballerUserEnterLayout,
      @NonNull ConstraintLayout bottomConstraintLayout, @NonNull LinearLayout bottomLinearLayout,
      @NonNull View bottomLine, @NonNull CommentTagView commentTagView,
      @NonNull ViewStub commentViewStub, @NonNull DefaultCommentLayout commentsLayout,
      @NonNull ComponentLiveTypeSomethingBinding componentLiveTypeSomething,
      @NonNull LinearLayout footerLinearLayout,
      @NonNull BallerMLevelEnterLayoutBinding giftLevelEnterLayout,
      @NonNull GiftComboView giftShowLayout,
      @NonNull ViewerGuardianUserEnterLayoutBinding guardianEnterLayout,
      @NonNull LayoutViewerShareHintBinding layoutViewerShareHint,
      @NonNull RelativeLayout leftRelativeLayout, @NonNull View maskView,
      @NonNull LinearSlideLayout messageLayout, @NonNull BallerMLevelEnterLayoutBinding mlevelEnterLayout,
      @NonNull LivestreamLandscapeBottomToolBarSimplifyV2Binding toolBarLayout,
      @NonNull ViewerMarketplaceActionLayoutBinding vmActionLayout,
      @NonNull LayoutViewerMarketplaceBinding vmLayout, @NonNull RecyclerView vmList,
      @NonNull Media17ListView messages, @NonNull PinCommentTextView pinComment,
      @NonNull ViewStub pinVipComments,
      @NonNull ViewerSubscriptionEnterLayoutBinding subscriptionEnter,
      @NonNull ViewStub temperature, @NonNull FrameLayout userActionParts,
      @NonNull ViewStub userStreak, @NonNull LivestreamLandscapeBottomToolBarSimplifyV2Binding livestreamToolBar, @NonNull GiftComboView giftComboView, @NonNull View overlayView, @NonNull LinearLayout editLayout, @NonNull FrameLayout defaultCommentLayout, @NonNull View dividerView, @NonNull TextView pinCommentTextView, @NonNull ViewStub voucherStub) {
    this.voucherStub = voucherStub;
    this.rootView = rootView;
    this.ballerArmyEnterLayout = ballerArmyEnterLayout;
    this.ballerUserEnterLayout = ballerUserEnterLayout;
    this.bottomConstraintLayout = bottomConstraintLayout;
    this.bottomLinearLayout = bottomLinearLayout;
    this.bottomLine = bottomLine;
    this.commentTagView = commentTagView;
    this.commentViewStub = commentViewStub;
    this.commentsLayout = commentsLayout;
    this.componentLiveTypeSomething = componentLiveTypeSomething;
    this.footerLinearLayout = footerLinearLayout;
    this.giftLevelEnterLayout = giftLevelEnterLayout;
    this.giftShowLayout = giftShowLayout;
    this.guardianEnterLayout = guardianEnterLayout;
    this.layoutViewerShareHint = layoutViewerShareHint;
    this.leftRelativeLayout = leftRelativeLayout;
    this.maskView = maskView;
    this.messageLayout = messageLayout;
    this.mlevelEnterLayout = mlevelEnterLayout;
    this.toolBarLayout = toolBarLayout;
    this.vmActionLayout = vmActionLayout;
    this.vmLayout = vmLayout;
    this.vmList = vmList;
    this.messages = messages;
    this.pinComment = pinComment;
    this.pinVipComments = pinVipComments;
    this.subscriptionEnter = subscriptionEnter;
    this.temperature = temperature;
    this.userActionParts = userActionParts;
    this.userStreak = userStreak;
    this.livestreamToolBar = livestreamToolBar;
    this.giftComboView = giftComboView;
    this.overlayView = overlayView;
    this.editLayout = editLayout;
    this.defaultCommentLayout = defaultCommentLayout;
    this.dividerView = dividerView;
    this.pinCommentTextView = pinCommentTextView;
    // These two lookups read this.rootView, so they must stay after rootView is assigned. Unlike
    // the findChildViewById calls in bind, findViewById also matches the root itself.
    this.media17ListView = this.rootView.findViewById(com.ixberel.media17.R.id.media17_list_view);
    this.recyclerView = this.rootView.findViewById(com.ixberel.media17.R.id.recycler_view);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout reference that bind cast and stored, so changes made through
    // it act on the live hierarchy.
    return rootView;
  }

  @NonNull
  public static ViewerLivestreamLandscapeBottomSimplifyV2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself rather than the parent, and
    // that root is what bind needs. The parent is still passed so the root gets layout params
    // generated for that parent.
    View root = inflater.inflate(R.layout.viewer_livestream_landscape_bottom_simplify_v2, parent, false);
    // When attachToParent is true, the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, a root added just above stays attached to the parent.
    return bind(root);
  }

  @NonNull
  public static ViewerLivestreamLandscapeBottomSimplifyV2Binding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view in `id`.
    int id;
    // Lookups run in a fixed order and stop at the first failure, so the exception names only the
    // first missing id, even when several are absent.
    missingId: {
      id = R.id.baller_army_enter_layout;
      // findChildViewById looks only below the root. It returns null if the root is not a
      // ViewGroup, and otherwise searches each child's subtree for the id.
      View ballerArmyEnterLayout = ViewBindings.findChildViewById(rootView, id);
      if (ballerArmyEnterLayout == null) {
        break missingId;
      }
      // The included layout's bind runs right away, so a view missing inside that include throws
      // from there before any later lookup in this method.
      BallerArmyEnterLayoutBinding binding_ballerArmyEnterLayout = BallerArmyEnterLayoutBinding.bind(ballerArmyEnterLayout);

      id = R.id.baller_user_enter_layout;
      View ballerUserEnterLayout = ViewBindings.findChildViewById(rootView, id);
      if (ballerUserEnterLayout == null) {
        break missingId;
      }
      ViewerBallerUserEnterLayoutBinding binding_ballerUserEnterLayout = ViewerBallerUserEnterLayoutBinding.bind(ballerUserEnterLayout);

      id = R.id.bottom_constraint_layout;
      // findChildViewById returns a generic type, so this assignment casts the result. A view of
      // another class under this id fails with ClassCastException instead of the missing-view
      // exception.
      ConstraintLayout bottomConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomConstraintLayout == null) {
        break missingId;
      }

      id = R.id.bottom_linear_layout;
      LinearLayout bottomLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLinearLayout == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.commentTagView;
      CommentTagView commentTagView = ViewBindings.findChildViewById(rootView, id);
      if (commentTagView == null) {
        break missingId;
      }

      id = R.id.comment_viewStub;
      ViewStub commentViewStub = ViewBindings.findChildViewById(rootView, id);
      if (commentViewStub == null) {
        break missingId;
      }

      id = R.id.comments_layout;
      DefaultCommentLayout commentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentsLayout == null) {
        break missingId;
      }

      id = R.id.component_live_type_something;
      View componentLiveTypeSomething = ViewBindings.findChildViewById(rootView, id);
      if (componentLiveTypeSomething == null) {
        break missingId;
      }
      ComponentLiveTypeSomethingBinding binding_componentLiveTypeSomething = ComponentLiveTypeSomethingBinding.bind(componentLiveTypeSomething);

      id = R.id.footer_linear_layout;
      LinearLayout footerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLinearLayout == null) {
        break missingId;
      }

      id = R.id.gift_level_enter_layout;
      View giftLevelEnterLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftLevelEnterLayout == null) {
        break missingId;
      }
      BallerMLevelEnterLayoutBinding binding_giftLevelEnterLayout = BallerMLevelEnterLayoutBinding.bind(giftLevelEnterLayout);

      id = R.id.gift_show_layout;
      GiftComboView giftShowLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftShowLayout == null) {
        break missingId;
      }

      id = R.id.guardian_enter_layout;
      View guardianEnterLayout = ViewBindings.findChildViewById(rootView, id);
      if (guardianEnterLayout == null) {
        break missingId;
      }
      ViewerGuardianUserEnterLayoutBinding binding_guardianEnterLayout = ViewerGuardianUserEnterLayoutBinding.bind(guardianEnterLayout);

      id = R.id.layout_viewer_share_hint;
      View layoutViewerShareHint = ViewBindings.findChildViewById(rootView, id);
      if (layoutViewerShareHint == null) {
        break missingId;
      }
      LayoutViewerShareHintBinding binding_layoutViewerShareHint = LayoutViewerShareHintBinding.bind(layoutViewerShareHint);

      id = R.id.left_relative_layout;
      RelativeLayout leftRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftRelativeLayout == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.message_layout;
      LinearSlideLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.mlevel_enter_layout;
      View mlevelEnterLayout = ViewBindings.findChildViewById(rootView, id);
      if (mlevelEnterLayout == null) {
        break missingId;
      }
      BallerMLevelEnterLayoutBinding binding_mlevelEnterLayout = BallerMLevelEnterLayoutBinding.bind(mlevelEnterLayout);

      id = R.id.tool_bar_layout;
      View toolBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolBarLayout == null) {
        break missingId;
      }
      // toolBarLayout is wrapped right after its lookup, while livestreamToolBar is looked up near
      // the end and wrapped only inside the constructor call.
      LivestreamLandscapeBottomToolBarSimplifyV2Binding binding_toolBarLayout = LivestreamLandscapeBottomToolBarSimplifyV2Binding.bind(toolBarLayout);

      id = R.id.vm_action_layout;
      View vmActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (vmActionLayout == null) {
        break missingId;
      }
      ViewerMarketplaceActionLayoutBinding binding_vmActionLayout = ViewerMarketplaceActionLayoutBinding.bind(vmActionLayout);

      id = R.id.vm_layout;
      View vmLayout = ViewBindings.findChildViewById(rootView, id);
      if (vmLayout == null) {
        break missingId;
      }
      LayoutViewerMarketplaceBinding binding_vmLayout = LayoutViewerMarketplaceBinding.bind(vmLayout);

      id = R.id.vm_list;
      RecyclerView vmList = ViewBindings.findChildViewById(rootView, id);
      if (vmList == null) {
        break missingId;
      }

      id = R.id.www8v1ecap_messages;
      Media17ListView messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.www8v1ecap_pinComment;
      PinCommentTextView pinComment = ViewBindings.findChildViewById(rootView, id);
      if (pinComment == null) {
        break missingId;
      }

      id = R.id.www8v1ecap_pin_vip_comments;
      ViewStub pinVipComments = ViewBindings.findChildViewById(rootView, id);
      if (pinVipComments == null) {
        break missingId;
      }

      id = R.id.www8v1ecap_subscriptionEnter;
      View subscriptionEnter = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEnter == null) {
        break missingId;
      }
      ViewerSubscriptionEnterLayoutBinding binding_subscriptionEnter = ViewerSubscriptionEnterLayoutBinding.bind(subscriptionEnter);

      id = R.id.www8v1ecap_temperature;
      ViewStub temperature = ViewBindings.findChildViewById(rootView, id);
      if (temperature == null) {
        break missingId;
      }

      id = R.id.www8v1ecap_user_action_parts;
      FrameLayout userActionParts = ViewBindings.findChildViewById(rootView, id);
      if (userActionParts == null) {
        break missingId;
      }

      id = R.id.www8v1ecap_user_streak;
      ViewStub userStreak = ViewBindings.findChildViewById(rootView, id);
      if (userStreak == null) {
        break missingId;
      }

      // From here on, each failed lookup throws directly instead of breaking out. The message has
      // the same form, but the id is named inline and `id` keeps the id of userStreak.
      View livestreamToolBar = ViewBindings.findChildViewById(rootView, R.id.livestream_tool_bar);
      if (livestreamToolBar == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.livestream_tool_bar)));
      }
      GiftComboView giftComboView = ViewBindings.findChildViewById(rootView, R.id.gift_combo_view);
      if (giftComboView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gift_combo_view)));
      }
      View overlayView = ViewBindings.findChildViewById(rootView, R.id.overlay_view);
      if (overlayView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.overlay_view)));
      }
      LinearLayout editLayout = ViewBindings.findChildViewById(rootView, R.id.edit_layout);
      if (editLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.edit_layout)));
      }
      FrameLayout defaultCommentLayout = ViewBindings.findChildViewById(rootView, R.id.default_comment_layout);
      if (defaultCommentLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.default_comment_layout)));
      }
      View dividerView = ViewBindings.findChildViewById(rootView, R.id.divider_view);
      if (dividerView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.divider_view)));
      }
      TextView pinCommentTextView = ViewBindings.findChildViewById(rootView, R.id.pin_comment_text_view);
      if (pinCommentTextView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pin_comment_text_view)));
      }
      ViewStub voucherStub = ViewBindings.findChildViewById(rootView, R.id.voucher_stub);
      if (voucherStub == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.voucher_stub)));
      }
      // The cast to RelativeLayout runs only after every lookup has succeeded, so a root of
      // another type still reports missing views first. The bind on livestreamToolBar in the
      // argument list runs before the constructor, so a failure inside that include also surfaces
      // from this statement.
      return new ViewerLivestreamLandscapeBottomSimplifyV2Binding((RelativeLayout) rootView,
          binding_ballerArmyEnterLayout, binding_ballerUserEnterLayout, bottomConstraintLayout,
          bottomLinearLayout, bottomLine, commentTagView, commentViewStub, commentsLayout,
          binding_componentLiveTypeSomething, footerLinearLayout, binding_giftLevelEnterLayout,
          giftShowLayout, binding_guardianEnterLayout, binding_layoutViewerShareHint,
          leftRelativeLayout, maskView, messageLayout, binding_mlevelEnterLayout,
          binding_toolBarLayout, binding_vmActionLayout, binding_vmLayout, vmList, messages,
          pinComment, pinVipComments, binding_subscriptionEnter,
          temperature, userActionParts, userStreak, LivestreamLandscapeBottomToolBarSimplifyV2Binding.bind(livestreamToolBar), giftComboView, overlayView, editLayout, defaultCommentLayout, dividerView, pinCommentTextView, voucherStub);
    }
    // Reached only through a break. getResourceName turns the int id into a readable name of the
    // form package:type/entry, for example com.ixberel.media17:id/bottom_line.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the lookups that break out reach this throw; the later lookups build the same message
    // themselves.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
