/*
 * Binds the children of an inflated layout with a ConstraintLayout root to typed final fields, so
 * callers reach them without repeated lookups. inflate loads the layout by its fixed resource id,
 * adds it to a parent only when asked, and hands the root to bind. bind looks each child up by id,
 * wraps some children in their own binding classes, and passes every result to the private
 * constructor. A child that cannot be found ends bind with a NullPointerException naming that id's
 * resource, so an instance exists only once every lookup has succeeded. The instance holds nothing
 * but these references.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.comment.view.PinCommentTextView;
import com.ixberel.media17.modules.commenttag.view.CommentTagView;
import com.ixberel.media17.modules.common.ui.Media17ListView;
import com.ixberel.media17.modules.defaultcomment.customview.ui.DefaultCommentLayout;

/**
 * Implements ViewBinding so callers can ask for the root through getRoot; every public field is
 * final and set once by the constructor.
 */
public final class FragmentCommentListBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; bind casts the view it receives to
   * ConstraintLayout before it is stored here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding, not a view: bind finds this child's root by id and wraps it, so the inner
   * children are reached through this object's own fields.
   */
  @NonNull
  public final BallerArmyEnterLayoutBinding armyEnterLayout;

  @NonNull
  public final ViewerBallerUserEnterLayoutBinding ballerEnterLayout;

  /**
   * Constraint helpers such as this barrier and the guideline below draw nothing, but bind still
   * treats them as required and fails if one is absent.
   */
  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final Barrier barrierTop2;

  @NonNull
  public final LinearLayout commentInputLayoutView;

  @NonNull
  public final View commentLineTop;

  @NonNull
  public final CommentTagView commentTagView;

  @NonNull
  public final DefaultCommentLayout commentView;

  /**
   * Same binding type as secondMEnterLayout; the two wrap separate roots found under different
   * ids, so a change to that shared layout affects both.
   */
  @NonNull
  public final BallerMLevelEnterLayoutBinding firstMEnterLayout;

  @NonNull
  public final ViewerGuardianUserEnterLayoutBinding guardianEnterLayout;

  @NonNull
  public final Guideline guidelineVerticalLeft;

  @NonNull
  public final LayoutViewerShareHintBinding includeShareHint;

  @NonNull
  public final ConstraintLayout liveVoiceEnterLayout;

  @NonNull
  public final BallerMLevelEnterLayoutBinding secondMEnterLayout;

  @NonNull
  public final ViewerMarketplaceActionLayoutBinding shoppingEnterLayout;

  @NonNull
  public final LayoutViewerMarketplaceBinding shoppingMiniMapLayout;

  @NonNull
  public final RecyclerView superFanRecyclerView;

  @NonNull
  public final Media17ListView superUserEnterMessageListView;

  @NonNull
  public final PinCommentTextView systemBulletinTextView;

  @NonNull
  public final ViewerSubscriptionEnterLayoutBinding vipEnterLayout;

  @NonNull
  public final FrameLayout voicePlayLayout;

  /**
   * Holds the ViewStub itself; once the stub is inflated it removes itself from its parent, so
   * this reference then points at a view no longer in the hierarchy.
   */
  @NonNull
  public final ViewStub vsGenderBaller;

  /**
   * This field and the rest below are found in bind through named R.id constants, each with its
   * own immediate exception rather than the shared break path.
   */
  @NonNull
  public final FrameLayout shareHintLayout;

  /**
   * newList and oldList are both required, so a layout carrying only one of the two list types
   * cannot be bound.
   */
  @NonNull
  public final RecyclerView newList;

  @NonNull
  public final Media17ListView oldList;

  @NonNull
  public final ViewStub voucherStub;

  @NonNull
  public final View marketplaceEntrance;

  @NonNull
  public final View viewerSubscriptionGuardianLayout;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final View dividerView;

  /**
   * Only bind calls this, and it stores each argument as given; adding a view means adding a
   * field, a parameter here and an argument at the call in bind, all in the same position.
   */
  private FragmentCommentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BallerArmyEnterLayoutBinding armyEnterLayout,
      @NonNull ViewerBallerUserEnterLayoutBinding ballerEnterLayout,
      @NonNull Barrier barrierTop, @NonNull Barrier barrierTop2,
      @NonNull LinearLayout commentInputLayoutView, @NonNull View commentLineTop,
      @NonNull CommentTagView commentTagView, @NonNull DefaultCommentLayout commentView,
      @NonNull BallerMLevelEnterLayoutBinding firstMEnterLayout,
      @NonNull ViewerGuardianUserEnterLayoutBinding guardianEnterLayout,
      @NonNull Guideline guidelineVerticalLeft,
      @NonNull LayoutViewerShareHintBinding includeShareHint,
      @NonNull ConstraintLayout liveVoiceEnterLayout,
      @NonNull BallerMLevelEnterLayoutBinding secondMEnterLayout,
      @NonNull ViewerMarketplaceActionLayoutBinding shoppingEnterLayout,
      @NonNull LayoutViewerMarketplaceBinding shoppingMiniMapLayout,
      @NonNull RecyclerView superFanRecyclerView,
      @NonNull Media17ListView superUserEnterMessageListView,
      @NonNull PinCommentTextView systemBulletinTextView,
      @NonNull ViewerSubscriptionEnterLayoutBinding vipEnterLayout,
      @NonNull FrameLayout voicePlayLayout, @NonNull ViewStub vsGenderBaller, @NonNull FrameLayout shareHintLayout, @NonNull RecyclerView newList, @NonNull Media17ListView oldList, @NonNull ViewStub voucherStub, @NonNull View marketplaceEntrance, @NonNull View viewerSubscriptionGuardianLayout, @NonNull LinearLayout linearContainer, @NonNull View dividerView) {
    this.rootView = rootView;
    this.armyEnterLayout = armyEnterLayout;
    this.ballerEnterLayout = ballerEnterLayout;
    this.barrierTop = barrierTop;
    this.barrierTop2 = barrierTop2;
    this.commentInputLayoutView = commentInputLayoutView;
    this.commentLineTop = commentLineTop;
    this.commentTagView = commentTagView;
    this.commentView = commentView;
    this.firstMEnterLayout = firstMEnterLayout;
    this.guardianEnterLayout = guardianEnterLayout;
    this.guidelineVerticalLeft = guidelineVerticalLeft;
    this.includeShareHint = includeShareHint;
    this.liveVoiceEnterLayout = liveVoiceEnterLayout;
    this.secondMEnterLayout = secondMEnterLayout;
    this.shoppingEnterLayout = shoppingEnterLayout;
    this.shoppingMiniMapLayout = shoppingMiniMapLayout;
    this.superFanRecyclerView = superFanRecyclerView;
    this.superUserEnterMessageListView = superUserEnterMessageListView;
    this.systemBulletinTextView = systemBulletinTextView;
    this.vipEnterLayout = vipEnterLayout;
    this.voicePlayLayout = voicePlayLayout;
    this.vsGenderBaller = vsGenderBaller;
    this.shareHintLayout = shareHintLayout;
    this.newList = newList;
    this.oldList = oldList;
    this.voucherStub = voucherStub;
    this.marketplaceEntrance = marketplaceEntrance;
    this.viewerSubscriptionGuardianLayout = viewerSubscriptionGuardianLayout;
    this.linearContainer = linearContainer;
    this.dividerView = dividerView;
  }

  /**
   * Returns the view bind received, cast to ConstraintLayout; every field was found inside its
   * subtree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating, attaching and binding happen in that order, so bind sees the root already inside
   * the parent when attachToParent is true; that case needs a non-null parent because addView is
   * called on it.
   */
  @NonNull
  public static FragmentCommentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets a given parent supply layout parameters for the new root without
    // adding it yet; the manual addView below does the adding.
    View root = inflater.inflate(2131493450, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds every required child in a fixed order and stops at the first missing one: if all lookups
   * up to liveVoiceEnterLayout succeed and that one returns null, the break leaves id at that
   * lookup's value, the exception names that resource, and no later view is searched.
   */
  @NonNull
  public static FragmentCommentListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, which is reported below.
    int id;
    // id is assigned just before each lookup so that on a break it holds the failing id; moving an
    // assignment after its lookup would make the exception name the wrong resource.
    missingId: {
      id = 2131296530;
      View armyEnterLayout = ViewBindings.findChildViewById(rootView, id);
      if (armyEnterLayout == null) {
        break missingId;
      }
      // The child is found as a plain View and handed to the nested binding's bind only after the
      // null check, so that call never receives null.
      BallerArmyEnterLayoutBinding binding_armyEnterLayout = BallerArmyEnterLayoutBinding.bind(armyEnterLayout);

      id = 2131296638;
      View ballerEnterLayout = ViewBindings.findChildViewById(rootView, id);
      if (ballerEnterLayout == null) {
        break missingId;
      }
      ViewerBallerUserEnterLayoutBinding binding_ballerEnterLayout = ViewerBallerUserEnterLayoutBinding.bind(ballerEnterLayout);

      id = 2131296689;
      Barrier barrierTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierTop == null) {
        break missingId;
      }

      id = 2131296697;
      Barrier barrierTop2 = ViewBindings.findChildViewById(rootView, id);
      if (barrierTop2 == null) {
        break missingId;
      }

      id = 2131297090;
      LinearLayout commentInputLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (commentInputLayoutView == null) {
        break missingId;
      }

      id = 2131297091;
      View commentLineTop = ViewBindings.findChildViewById(rootView, id);
      if (commentLineTop == null) {
        break missingId;
      }

      id = 2131297402;
      CommentTagView commentTagView = ViewBindings.findChildViewById(rootView, id);
      if (commentTagView == null) {
        break missingId;
      }

      id = 2131297627;
      DefaultCommentLayout commentView = ViewBindings.findChildViewById(rootView, id);
      if (commentView == null) {
        break missingId;
      }

      id = 2131297922;
      View firstMEnterLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstMEnterLayout == null) {
        break missingId;
      }
      BallerMLevelEnterLayoutBinding binding_firstMEnterLayout = BallerMLevelEnterLayoutBinding.bind(firstMEnterLayout);

      id = 2131298401;
      View guardianEnterLayout = ViewBindings.findChildViewById(rootView, id);
      if (guardianEnterLayout == null) {
        break missingId;
      }
      ViewerGuardianUserEnterLayoutBinding binding_guardianEnterLayout = ViewerGuardianUserEnterLayoutBinding.bind(guardianEnterLayout);

      id = 2131298422;
      Guideline guidelineVerticalLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalLeft == null) {
        break missingId;
      }

      id = 2131299428;
      View includeShareHint = ViewBindings.findChildViewById(rootView, id);
      if (includeShareHint == null) {
        break missingId;
      }
      LayoutViewerShareHintBinding binding_includeShareHint = LayoutViewerShareHintBinding.bind(includeShareHint);

      id = 2131299676;
      ConstraintLayout liveVoiceEnterLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveVoiceEnterLayout == null) {
        break missingId;
      }

      id = 2131299863;
      View secondMEnterLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondMEnterLayout == null) {
        break missingId;
      }
      BallerMLevelEnterLayoutBinding binding_secondMEnterLayout = BallerMLevelEnterLayoutBinding.bind(secondMEnterLayout);

      id = 2131299908;
      View shoppingEnterLayout = ViewBindings.findChildViewById(rootView, id);
      if (shoppingEnterLayout == null) {
        break missingId;
      }
      ViewerMarketplaceActionLayoutBinding binding_shoppingEnterLayout = ViewerMarketplaceActionLayoutBinding.bind(shoppingEnterLayout);

      // Lookup order only decides which missing id is reported first; when every view is present
      // the result is the same in any order.
      id = 2131299903;
      View shoppingMiniMapLayout = ViewBindings.findChildViewById(rootView, id);
      if (shoppingMiniMapLayout == null) {
        break missingId;
      }
      LayoutViewerMarketplaceBinding binding_shoppingMiniMapLayout = LayoutViewerMarketplaceBinding.bind(shoppingMiniMapLayout);

      id = 2131300151;
      RecyclerView superFanRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (superFanRecyclerView == null) {
        break missingId;
      }

      id = 2131300259;
      Media17ListView superUserEnterMessageListView = ViewBindings.findChildViewById(rootView, id);
      if (superUserEnterMessageListView == null) {
        break missingId;
      }

      id = 2131300432;
      PinCommentTextView systemBulletinTextView = ViewBindings.findChildViewById(rootView, id);
      if (systemBulletinTextView == null) {
        break missingId;
      }

      id = 2131301714;
      View vipEnterLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipEnterLayout == null) {
        break missingId;
      }
      ViewerSubscriptionEnterLayoutBinding binding_vipEnterLayout = ViewerSubscriptionEnterLayoutBinding.bind(vipEnterLayout);

      id = 2131303123;
      FrameLayout voicePlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (voicePlayLayout == null) {
        break missingId;
      }

      // The stub must still be in the hierarchy when bind runs; one already inflated has left its
      // parent and would fail this lookup.
      id = 2131303255;
      ViewStub vsGenderBaller = ViewBindings.findChildViewById(rootView, id);
      if (vsGenderBaller == null) {
        break missingId;
      }

      // From here each miss throws at once with its own resource name instead of breaking, so the
      // shared throw after the block only ever reports the numeric-id lookups above.
      FrameLayout shareHintLayout = ViewBindings.findChildViewById(rootView, R.id.share_hint_layout);
      if (shareHintLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.share_hint_layout)));
      }
      RecyclerView newList = ViewBindings.findChildViewById(rootView, R.id.new_list);
      if (newList == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.new_list)));
      }
      Media17ListView oldList = ViewBindings.findChildViewById(rootView, R.id.old_list);
      if (oldList == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.old_list)));
      }
      // Same rule as vsGenderBaller: binding after this stub has been inflated makes the lookup
      // return null and throw.
      ViewStub voucherStub = ViewBindings.findChildViewById(rootView, R.id.voucher_stub);
      if (voucherStub == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.voucher_stub)));
      }
      View marketplaceEntrance = ViewBindings.findChildViewById(rootView, R.id.marketplace_entrance);
      if (marketplaceEntrance == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.marketplace_entrance)));
      }
      View viewerSubscriptionGuardianLayout = ViewBindings.findChildViewById(rootView, R.id.viewer_subscription_guardian_layout);
      if (viewerSubscriptionGuardianLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.viewer_subscription_guardian_layout)));
      }
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, R.id.linear_container);
      if (linearContainer == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.linear_container)));
      }
      View dividerView = ViewBindings.findChildViewById(rootView, R.id.divider_view);
      if (dividerView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.divider_view)));
      }
      // The cast requires a ConstraintLayout root and runs only after all lookups pass, so a
      // different root type surfaces as ClassCastException rather than the missing-view message.
      return new FragmentCommentListBinding((ConstraintLayout) rootView, binding_armyEnterLayout,
          binding_ballerEnterLayout, barrierTop, barrierTop2, commentInputLayoutView,
          commentLineTop, commentTagView, commentView, binding_firstMEnterLayout,
          binding_guardianEnterLayout, guidelineVerticalLeft, binding_includeShareHint,
          liveVoiceEnterLayout, binding_secondMEnterLayout, binding_shoppingEnterLayout,
          binding_shoppingMiniMapLayout, superFanRecyclerView, superUserEnterMessageListView,
          systemBulletinTextView, binding_vipEnterLayout, voicePlayLayout, vsGenderBaller, shareHintLayout, newList, oldList, voucherStub, marketplaceEntrance, viewerSubscriptionGuardianLayout, linearContainer, dividerView);
    }
    // Reached only through a break; getResourceName turns the failed id into its
    // package:type/entry form for the message, and itself throws Resources.NotFoundException for
    // an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
