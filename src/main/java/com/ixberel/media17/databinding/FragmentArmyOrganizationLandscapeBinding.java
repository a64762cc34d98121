/*
 * Gives typed, read-only access to the children of one inflated layout whose root is a
 * FrameLayout. It looks up the same child ids in the same order as
 * FragmentArmyOrganizationBinding, plus one Guideline between frameRight and imageRight. inflate
 * builds the tree unattached, optionally adds it to parent, then calls bind, which either builds
 * the immutable instance from all 24 children or throws NullPointerException naming the first id
 * it could not find. Five children are exposed as ItemArmyRankListBinding and one as
 * ViewArmyLevelupAwardCardBinding instead of as views.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentArmyOrganizationLandscapeBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind fills it by casting its argument, so that argument must
   * be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final CardView cardTop;

  @NonNull
  public final CardView cardBottom;

  @NonNull
  public final FrameLayout frameMiddle;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView imageLeft;

  @NonNull
  public final FrameLayout frameRight;

  /**
   * The only child here with no counterpart in FragmentArmyOrganizationBinding; bind requires it
   * like any other, so a tree without it fails to bind.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageRight;

  /**
   * A nested binding built from the child view found under its id; callers reach the rank item's
   * inner views through this object, as with the other four.
   */
  @NonNull
  public final ItemArmyRankListBinding rankItemOne;

  @NonNull
  public final ItemArmyRankListBinding rankItemTwo;

  @NonNull
  public final ItemArmyRankListBinding rankItemThree;

  @NonNull
  public final LinearLayout itemsContainer;

  @NonNull
  public final ItemArmyRankListBinding rankItemFour;

  /**
   * A different nested binding type from the rank items, built in bind from the view found under
   * its own id.
   */
  @NonNull
  public final ViewArmyLevelupAwardCardBinding levelupAwardCard;

  @NonNull
  public final ItemArmyRankListBinding rankItemFive;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final TextView textSix;

  @NonNull
  public final TextView textSeven;

  @NonNull
  public final TextView textEight;

  @NonNull
  public final LinearLayout footerContainer;

  /**
   * Private, so only bind creates instances, after every one of the 24 arguments has passed its
   * null check.
   */
  private FragmentArmyOrganizationLandscapeBinding(@NonNull FrameLayout rootLayout,
      @NonNull CardView cardTop, @NonNull CardView cardBottom, @NonNull FrameLayout frameMiddle,
      @NonNull Button button, @NonNull ImageView imageLeft, @NonNull FrameLayout frameRight,
      @NonNull Guideline guideline, @NonNull ImageView imageRight,
      @NonNull ItemArmyRankListBinding rankItemOne, @NonNull ItemArmyRankListBinding rankItemTwo,
      @NonNull ItemArmyRankListBinding rankItemThree, @NonNull LinearLayout itemsContainer,
      @NonNull ItemArmyRankListBinding rankItemFour,
      @NonNull ViewArmyLevelupAwardCardBinding levelupAwardCard,
      @NonNull ItemArmyRankListBinding rankItemFive, @NonNull TextView textOne,
      @NonNull TextView textTwo, @NonNull TextView textThree, @NonNull TextView textFour,
      @NonNull TextView textFive, @NonNull TextView textSix, @NonNull TextView textSeven,
      @NonNull TextView textEight, @NonNull LinearLayout footerContainer) {
    this.rootLayout = rootLayout;
    this.cardTop = cardTop;
    this.cardBottom = cardBottom;
    this.frameMiddle = frameMiddle;
    this.button = button;
    this.imageLeft = imageLeft;
    this.frameRight = frameRight;
    this.guideline = guideline;
    this.imageRight = imageRight;
    this.rankItemOne = rankItemOne;
    this.rankItemTwo = rankItemTwo;
    this.rankItemThree = rankItemThree;
    this.itemsContainer = itemsContainer;
    this.rankItemFour = rankItemFour;
    this.levelupAwardCard = levelupAwardCard;
    this.rankItemFive = rankItemFive;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.footerContainer = footerContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with attach forced to false so the layout's own root is returned while parent still
   * supplies layout params. When attachToParent is true the root is added to parent here, so
   * parent must then be non-null.
   */
  @NonNull
  public static FragmentArmyOrganizationLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493437, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing child throws only after the root is
    // already in parent.
    return bind(root);
  }

  /**
   * Does no inflation itself, so any tree whose root is a FrameLayout and whose descendants carry
   * all 24 ids can be bound.
   */
  @NonNull
  public static FragmentArmyOrganizationLandscapeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each null lookup breaks out of this labeled block, skipping the return, with id still
    // holding the id just tried. For example, if guideline is absent, id holds R.id.guideline, the
    // message names that resource, and none of the later lookups run.
    missingId: {
      id = 2131296537;
      // findChildViewById searches below rootView, and its generic result is assigned straight to
      // the local's type, so a view of another class under the id throws ClassCastException
      // instead of reaching the null check.
      CardView cardTop = ViewBindings.findChildViewById(rootView, id);
      if (cardTop == null) {
        break missingId;
      }

      id = 2131296538;
      CardView cardBottom = ViewBindings.findChildViewById(rootView, id);
      if (cardBottom == null) {
        break missingId;
      }

      id = 2131296539;
      FrameLayout frameMiddle = ViewBindings.findChildViewById(rootView, id);
      if (frameMiddle == null) {
        break missingId;
      }

      id = 2131296900;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131298381;
      ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageLeft == null) {
        break missingId;
      }

      id = 2131298385;
      FrameLayout frameRight = ViewBindings.findChildViewById(rootView, id);
      if (frameRight == null) {
        break missingId;
      }

      // Unlike its neighbours this id comes from an R.id constant, yet it is still assigned to id
      // first, so a missing guideline takes the same shared error path as the numbered ids.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131299154;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = 2131299288;
      View rankItemOne = ViewBindings.findChildViewById(rootView, id);
      if (rankItemOne == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found; if a later lookup fails, the
      // bindings made so far are dropped with the rest.
      ItemArmyRankListBinding binding_rankItemOne = ItemArmyRankListBinding.bind(rankItemOne);

      id = 2131299292;
      View rankItemTwo = ViewBindings.findChildViewById(rootView, id);
      if (rankItemTwo == null) {
        break missingId;
      }
      ItemArmyRankListBinding binding_rankItemTwo = ItemArmyRankListBinding.bind(rankItemTwo);

      id = 2131299295;
      View rankItemThree = ViewBindings.findChildViewById(rootView, id);
      if (rankItemThree == null) {
        break missingId;
      }
      ItemArmyRankListBinding binding_rankItemThree = ItemArmyRankListBinding.bind(rankItemThree);

      id = 2131299298;
      LinearLayout itemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemsContainer == null) {
        break missingId;
      }

      id = 2131299326;
      View rankItemFour = ViewBindings.findChildViewById(rootView, id);
      if (rankItemFour == null) {
        break missingId;
      }
      ItemArmyRankListBinding binding_rankItemFour = ItemArmyRankListBinding.bind(rankItemFour);

      id = 2131299354;
      View levelupAwardCard = ViewBindings.findChildViewById(rootView, id);
      if (levelupAwardCard == null) {
        break missingId;
      }
      // Passed to ViewArmyLevelupAwardCardBinding.bind rather than to the rank-item binding, and
      // this happens before any of the eight text views are searched.
      ViewArmyLevelupAwardCardBinding binding_levelupAwardCard = ViewArmyLevelupAwardCardBinding.bind(levelupAwardCard);

      id = 2131299427;
      View rankItemFive = ViewBindings.findChildViewById(rootView, id);
      if (rankItemFive == null) {
        break missingId;
      }
      ItemArmyRankListBinding binding_rankItemFive = ItemArmyRankListBinding.bind(rankItemFive);

      id = 2131302391;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = 2131302397;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = 2131302398;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = 2131302399;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = 2131302445;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = 2131302446;
      TextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      id = 2131302634;
      TextView textSeven = ViewBindings.findChildViewById(rootView, id);
      if (textSeven == null) {
        break missingId;
      }

      id = 2131302697;
      TextView textEight = ViewBindings.findChildViewById(rootView, id);
      if (textEight == null) {
        break missingId;
      }

      id = 2131302992;
      LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      // Reached only after all 24 lookups succeed; the FrameLayout cast is the last step, so a
      // tree with every child but another root type fails here with ClassCastException.
      return new FragmentArmyOrganizationLandscapeBinding((FrameLayout) rootView, cardTop,
          cardBottom, frameMiddle, button, imageLeft, frameRight, guideline, imageRight,
          binding_rankItemOne, binding_rankItemTwo, binding_rankItemThree, itemsContainer,
          binding_rankItemFour, binding_levelupAwardCard, binding_rankItemFive, textOne, textTwo,
          textThree, textFour, textFive, textSix, textSeven, textEight, footerContainer);
    }
    // Only a break reaches here, so id is the first missing child in lookup order, turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
