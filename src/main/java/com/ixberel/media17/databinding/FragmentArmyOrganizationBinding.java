/*
 * Gives typed, read-only access to the 23 children of one inflated layout whose root is a
 * FrameLayout. inflate builds the tree without attaching it, optionally adds it to the parent, and
 * hands it to bind. bind finds each child in a fixed order and either builds the instance or
 * throws NullPointerException naming the first id it could not find. Six children are not exposed
 * as views: five are wrapped in ItemArmyRankListBinding and one in
 * ViewArmyLevelupAwardCardBinding, so their inner views are reached through those objects. All
 * fields are final and set once by the private constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentArmyOrganizationBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind fills it by casting its argument, so the view
   * passed to bind must be a FrameLayout.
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

  @NonNull
  public final ImageView imageRight;

  /**
   * Holds the nested binding built from the child found under this slot's id rather than the child
   * view itself; the same applies to the other four rank items.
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
   * Uses a different nested binding type from the rank items, so its inner views follow
   * ViewArmyLevelupAwardCardBinding's fields.
   */
  @NonNull
  public final ViewArmyLevelupAwardCardBinding levelupAwardCard;

  @NonNull
  public final ItemArmyRankListBinding rankItemFive;

  /**
   * The eight text views are searched in this same order in bind, so when several are missing, the
   * earliest in this order is the one reported.
   */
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
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private FragmentArmyOrganizationBinding(@NonNull FrameLayout rootLayout,
      @NonNull CardView cardTop, @NonNull CardView cardBottom, @NonNull FrameLayout frameMiddle,
      @NonNull Button button, @NonNull ImageView imageLeft, @NonNull FrameLayout frameRight,
      @NonNull ImageView imageRight, @NonNull ItemArmyRankListBinding rankItemOne,
      @NonNull ItemArmyRankListBinding rankItemTwo, @NonNull ItemArmyRankListBinding rankItemThree,
      @NonNull LinearLayout itemsContainer, @NonNull ItemArmyRankListBinding rankItemFour,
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
   * Inflates with attach forced to false so the returned view is the layout root rather than
   * parent, while parent still supplies layout params. With attachToParent true the root is added
   * to parent here, which needs parent to be non-null.
   */
  @NonNull
  public static FragmentArmyOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493436, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing child throws only once the root is already
    // inside parent.
    return bind(root);
  }

  /**
   * Does no inflation itself, so it binds any view whose descendants carry all 23 expected ids and
   * whose own class is FrameLayout.
   */
  @NonNull
  public static FragmentArmyOrganizationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each null lookup breaks out of this labeled block past the return, leaving id at the id just
    // tried. The checks run in ascending id order, so which view gets reported depends on id
    // values, not on position in the layout. If both cardBottom and textOne are missing,
    // cardBottom's id is checked first and is the one named.
    missingId: {
      id = 2131296537;
      // findChildViewById searches below rootView, and its generic result is assigned straight to
      // CardView, so a view of another class under this id throws ClassCastException rather than
      // reaching the null check.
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
      // The nested binding is built as soon as its view is found, before the later lookups; if a
      // later lookup fails, the bindings made so far are dropped along with everything else.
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
      // Follows the rank-item pattern but passes the found view to
      // ViewArmyLevelupAwardCardBinding.bind, before the eight text views are searched.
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

      // Reached only after all 23 lookups succeed; the FrameLayout cast is the final step, so a
      // tree with every child but a different root type fails here with ClassCastException.
      return new FragmentArmyOrganizationBinding((FrameLayout) rootView, cardTop, cardBottom,
          frameMiddle, button, imageLeft, frameRight, imageRight, binding_rankItemOne,
          binding_rankItemTwo, binding_rankItemThree, itemsContainer, binding_rankItemFour,
          binding_levelupAwardCard, binding_rankItemFive, textOne, textTwo, textThree, textFour,
          textFive, textSix, textSeven, textEight, footerContainer);
    }
    // Only a break reaches this point; the id left by the failed lookup is turned into its
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
