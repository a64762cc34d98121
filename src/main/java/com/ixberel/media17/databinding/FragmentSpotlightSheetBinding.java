/*
 * Holds direct references to the views of the inflated spotlight sheet layout, whose root is a
 * ScrollView. inflate creates the view tree and passes it to bind. bind finds each required child
 * in a fixed order and throws a NullPointerException naming the first one absent. For two included
 * sub-layouts, bind builds nested bindings from the container views it finds. The private
 * constructor stores everything bind supplies, then fills a further set of text fields by
 * searching from the stored root.
 */
package com.ixberel.media17.databinding;

import android.widget.Button;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.incentive.spotlight.view.EnergyProgressView;

/**
 * Instances come only from bind or inflate, and the view fields are not reassigned after
 * construction.
 */
public final class FragmentSpotlightSheetBinding implements ViewBinding {
  /**
   * These six text fields are not passed in by bind. The constructor fills them from rootView with
   * findViewById, which returns null rather than throwing when the id is missing from the tree.
   */
  @NonNull
  public final android.widget.TextView textEleven;

  @NonNull
  public final android.widget.TextView textTen;

  @NonNull
  public final android.widget.TextView textSeven;

  @NonNull
  public final android.widget.TextView textSix;

  @NonNull
  public final android.widget.TextView textFour;

  @NonNull
  public final android.widget.TextView textTwo;

  /**
   * Root returned by getRoot. It must be assigned in the constructor before the findViewById calls
   * that search from it.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Nested binding built by LayoutConnectTryAgainBinding.bind from the child found under
   * connect_try_again, so the views inside that sub-layout are reached through this object.
   */
  @NonNull
  public final LayoutConnectTryAgainBinding connectTryAgain;

  /**
   * Custom view type. findChildViewById is generic, so if a view of another class sits at this id,
   * the assignment in bind fails with ClassCastException rather than returning null.
   */
  @NonNull
  public final EnergyProgressView energyProgressOne;

  @NonNull
  public final EnergyProgressView energyProgressTwo;

  /**
   * Nested binding produced by LayoutGiftHeroBinding.bind from the gift_hero container view.
   */
  @NonNull
  public final LayoutGiftHeroBinding giftHero;

  /**
   * ConstraintLayout helper objects such as Group and Guideline are looked up like ordinary
   * children, and bind fails if any is missing.
   */
  @NonNull
  public final Group groupOne;

  @NonNull
  public final Group groupTwo;

  @NonNull
  public final Guideline guidelineOne;

  @NonNull
  public final Guideline guidelineTwo;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final View lineOne;

  /**
   * Held as an ImageView, unlike lineOne, which is a plain View.
   */
  @NonNull
  public final ImageView lineTwo;

  @NonNull
  public final View lineViewContainer;

  @NonNull
  public final CardView progressBarContainerOne;

  @NonNull
  public final CardView progressBarContainerTwo;

  @NonNull
  public final TextView stageLabelOne;

  /**
   * Held as an ImageView, while stageLabelOne is a TextView, so text calls are not available here.
   */
  @NonNull
  public final ImageView stageLabelTwo;

  @NonNull
  public final TextView textViewMaxEnergyLevel;

  @NonNull
  public final TextView textViewMyNumber;

  @NonNull
  public final TextView textViewStageOneCurrentEnergy;

  @NonNull
  public final TextView textViewStageOneDetail;

  /**
   * Held as a FrameLayout, so only ViewGroup and View methods apply to it.
   */
  @NonNull
  public final FrameLayout textViewStageOneEnergy;

  @NonNull
  public final TextView textViewStageOneStatus;

  @NonNull
  public final TextView textViewStageTenEnergy;

  @NonNull
  public final TextView textViewStageThreeCurrentEnergy;

  @NonNull
  public final TextView textViewStageThreeEnergy;

  @NonNull
  public final TextView textViewStageThreeStatus;

  @NonNull
  public final TextView textViewStageTwoCurrentEnergy;

  @NonNull
  public final TextView textViewStageTwoEnergy;

  @NonNull
  public final TextView textViewStageTwoStatus;

  /**
   * These trailing views are checked in bind with direct throws rather than the labeled break, but
   * they are just as required as the views before them.
   */
  @NonNull
  public final View cardOne;

  @NonNull
  public final View cardTwo;

  @NonNull
  public final View giftHeroView;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final Button spotlightClaimBtn;

  @NonNull
  public final View topGiftHeroPhoto;

  /**
   * Private; bind calls it only after every required lookup has passed. Arguments must follow
   * parameter order exactly, because many adjacent parameters share the TextView or ImageView type
   * and a swap would still compile.
   */
  private FragmentSpotlightSheetBinding(@NonNull ScrollView rootView,
      @NonNull LayoutConnectTryAgainBinding connectTryAgain,
      @NonNull EnergyProgressView energyProgressOne, @NonNull EnergyProgressView energyProgressTwo,
      @NonNull LayoutGiftHeroBinding giftHero, @NonNull Group groupOne, @NonNull Group groupTwo,
      @NonNull Guideline guidelineOne, @NonNull Guideline guidelineTwo, @NonNull ImageView imageOne,
      @NonNull View lineOne, @NonNull ImageView lineTwo, @NonNull View lineViewContainer,
      @NonNull CardView progressBarContainerOne, @NonNull CardView progressBarContainerTwo,
      @NonNull TextView stageLabelOne, @NonNull ImageView stageLabelTwo,
      @NonNull TextView textViewMaxEnergyLevel, @NonNull TextView textViewMyNumber,
      @NonNull TextView textViewStageOneCurrentEnergy, @NonNull TextView textViewStageOneDetail,
      @NonNull FrameLayout textViewStageOneEnergy, @NonNull TextView textViewStageOneStatus,
      @NonNull TextView textViewStageTenEnergy,
      @NonNull TextView textViewStageThreeCurrentEnergy,
      @NonNull TextView textViewStageThreeEnergy, @NonNull TextView textViewStageThreeStatus,
      @NonNull TextView textViewStageTwoCurrentEnergy,
      @NonNull TextView textViewStageTwoEnergy, @NonNull TextView textViewStageTwoStatus, @NonNull View cardOne, @NonNull View cardTwo, @NonNull View giftHeroView, @NonNull ImageView imageThree, @NonNull Button spotlightClaimBtn, @NonNull View topGiftHeroPhoto) {
    // rootView is set first because the findViewById calls at the end of the constructor read it.
    this.rootView = rootView;
    this.connectTryAgain = connectTryAgain;
    this.energyProgressOne = energyProgressOne;
    this.energyProgressTwo = energyProgressTwo;
    this.giftHero = giftHero;
    this.groupOne = groupOne;
    this.groupTwo = groupTwo;
    this.guidelineOne = guidelineOne;
    this.guidelineTwo = guidelineTwo;
    this.imageOne = imageOne;
    this.lineOne = lineOne;
    this.lineTwo = lineTwo;
    this.lineViewContainer = lineViewContainer;
    this.progressBarContainerOne = progressBarContainerOne;
    this.progressBarContainerTwo = progressBarContainerTwo;
    this.stageLabelOne = stageLabelOne;
    this.stageLabelTwo = stageLabelTwo;
    this.textViewMaxEnergyLevel = textViewMaxEnergyLevel;
    this.textViewMyNumber = textViewMyNumber;
    this.textViewStageOneCurrentEnergy = textViewStageOneCurrentEnergy;
    this.textViewStageOneDetail = textViewStageOneDetail;
    this.textViewStageOneEnergy = textViewStageOneEnergy;
    this.textViewStageOneStatus = textViewStageOneStatus;
    this.textViewStageTenEnergy = textViewStageTenEnergy;
    this.textViewStageThreeCurrentEnergy = textViewStageThreeCurrentEnergy;
    this.textViewStageThreeEnergy = textViewStageThreeEnergy;
    this.textViewStageThreeStatus = textViewStageThreeStatus;
    this.textViewStageTwoCurrentEnergy = textViewStageTwoCurrentEnergy;
    this.textViewStageTwoEnergy = textViewStageTwoEnergy;
    this.textViewStageTwoStatus = textViewStageTwoStatus;
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.giftHeroView = giftHeroView;
    this.imageThree = imageThree;
    this.spotlightClaimBtn = spotlightClaimBtn;
    this.topGiftHeroPhoto = topGiftHeroPhoto;
    // These run on the root and search its whole subtree. A missing id leaves the field null
    // instead of stopping construction.
    this.textTwo = this.rootView.findViewById(com.ixberel.media17.R.id.text_two);
    this.textFour = this.rootView.findViewById(com.ixberel.media17.R.id.text_four);
    this.textSix = this.rootView.findViewById(com.ixberel.media17.R.id.text_six);
    this.textSeven = this.rootView.findViewById(com.ixberel.media17.R.id.text_seven);
    this.textTen = this.rootView.findViewById(com.ixberel.media17.R.id.text_ten);
    this.textEleven = this.rootView.findViewById(com.ixberel.media17.R.id.text_eleven);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpotlightSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, but parent still supplies layout
    // parameters; attaching happens explicitly below.
    View root = inflater.inflate(R.layout.fragment_spotlight_sheet, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does the lookups, so a layout missing a required id fails here with a
    // NullPointerException.
    return bind(root);
  }

  @NonNull
  public static FragmentSpotlightSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each failing lookup stores its id in id and breaks out of this block; the statements after
    // the block turn that id into the exception message. The order of lookups decides which id is
    // reported when several are missing.
    missingId: {
      id = R.id.connect_try_again;
      // Found as a plain View because its binding, not the view, is what gets stored.
      View connectTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (connectTryAgain == null) {
        break missingId;
      }
      // The nested binding is built as soon as its container is found, so any exception thrown
      // inside it propagates out of bind before the remaining lookups run.
      LayoutConnectTryAgainBinding binding_connectTryAgain = LayoutConnectTryAgainBinding.bind(connectTryAgain);

      id = R.id.energy_progress_one;
      EnergyProgressView energyProgressOne = ViewBindings.findChildViewById(rootView, id);
      if (energyProgressOne == null) {
        break missingId;
      }

      id = R.id.energy_progress_two;
      EnergyProgressView energyProgressTwo = ViewBindings.findChildViewById(rootView, id);
      if (energyProgressTwo == null) {
        break missingId;
      }

      id = R.id.gift_hero;
      View giftHero = ViewBindings.findChildViewById(rootView, id);
      if (giftHero == null) {
        break missingId;
      }
      // Same pattern as the first nested binding: the container is checked for null first, then
      // handed to its own bind.
      LayoutGiftHeroBinding binding_giftHero = LayoutGiftHeroBinding.bind(giftHero);

      id = R.id.group_one;
      Group groupOne = ViewBindings.findChildViewById(rootView, id);
      if (groupOne == null) {
        break missingId;
      }

      id = R.id.group_two;
      Group groupTwo = ViewBindings.findChildViewById(rootView, id);
      if (groupTwo == null) {
        break missingId;
      }

      id = R.id.guideline_one;
      Guideline guidelineOne = ViewBindings.findChildViewById(rootView, id);
      if (guidelineOne == null) {
        break missingId;
      }

      id = R.id.guideline_two;
      Guideline guidelineTwo = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTwo == null) {
        break missingId;
      }

      id = R.id.image_one;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.line_one;
      View lineOne = ViewBindings.findChildViewById(rootView, id);
      if (lineOne == null) {
        break missingId;
      }

      id = R.id.line_two;
      ImageView lineTwo = ViewBindings.findChildViewById(rootView, id);
      if (lineTwo == null) {
        break missingId;
      }

      id = R.id.line_view_container;
      View lineViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (lineViewContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar_container_one;
      CardView progressBarContainerOne = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContainerOne == null) {
        break missingId;
      }

      id = R.id.progress_bar_container_two;
      CardView progressBarContainerTwo = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContainerTwo == null) {
        break missingId;
      }

      id = R.id.stage_label_one;
      TextView stageLabelOne = ViewBindings.findChildViewById(rootView, id);
      if (stageLabelOne == null) {
        break missingId;
      }

      id = R.id.stage_label_two;
      ImageView stageLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (stageLabelTwo == null) {
        break missingId;
      }

      // The text views that follow share one pattern: set id, look up, break on null. A missing
      // one, for example textView_my_number, makes the final message name that resource.
      id = R.id.textView_max_energy_level;
      TextView textViewMaxEnergyLevel = ViewBindings.findChildViewById(rootView, id);
      if (textViewMaxEnergyLevel == null) {
        break missingId;
      }

      id = R.id.textView_my_number;
      TextView textViewMyNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewMyNumber == null) {
        break missingId;
      }

      id = R.id.textView_stage_one_current_energy;
      TextView textViewStageOneCurrentEnergy = ViewBindings.findChildViewById(rootView, id);
      if (textViewStageOneCurrentEnergy == null) {
        break missingId;
      }

      // This lookup uses an integer literal instead of an R.id constant; if it fails,
      // getResourceName resolves the literal to its name for the message.
      id = 2131301499;
      TextView textViewStageOneDetail = ViewBindings.findChildViewById(rootView, id);
      if (textViewStageOneDetail == null) {
        break missingId;
      }

      id = R.id.textView_stage_one_energy;
      // The declared type here is FrameLayout, so a TextView at this id would raise
      // ClassCastException at the assignment.
      FrameLayout textViewStageOneEnergy = ViewBindings.findChildViewById(rootView, id);
      if (textViewStageOneEnergy == null) {
        break missingId;
      }

      id = R.id.textView_stage_one_status;
      TextView textViewStageOneStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStageOneStatus == null) {
        break missingId;
      }

      id = R.id.textView_stage_ten_energy;
      TextView textViewStageTenEnergy = ViewBindings.findChildViewById(rootView, id);
      if (textViewStageTenEnergy == null) {
        break missingId;
      }

      id = R.id.textView_stage_three_current_energy;
      TextView textViewStageThreeCurrentEnergy = ViewBindings.findChildViewById(rootView, id);
      if (textViewStageThreeCurrentEnergy == null) {
        break missingId;
      }

      id = R.id.textView_stage_three_energy;
      TextView textViewStageThreeEnergy = ViewBindings.findChildViewById(rootView, id);
      if (textViewStageThreeEnergy == null) {
        break missingId;
      }

      id = R.id.textView_stage_three_status;
      TextView textViewStageThreeStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStageThreeStatus == null) {
        break missingId;
      }

      id = R.id.textView_stage_two_current_energy;
      TextView textViewStageTwoCurrentEnergy = ViewBindings.findChildViewById(rootView, id);
      if (textViewStageTwoCurrentEnergy == null) {
        break missingId;
      }

      id = R.id.textView_stage_two_energy;
      TextView textViewStageTwoEnergy = ViewBindings.findChildViewById(rootView, id);
      if (textViewStageTwoEnergy == null) {
        break missingId;
      }

      id = R.id.textView_stage_two_status;
      TextView textViewStageTwoStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStageTwoStatus == null) {
        break missingId;
      }

      // From here, each failure throws immediately with the same message format and leaves id
      // unchanged, so the shared message code after the block is not used for these.
      View cardOne = ViewBindings.findChildViewById(rootView, R.id.card_one);
      if (cardOne == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.card_one)));
      }
      View cardTwo = ViewBindings.findChildViewById(rootView, R.id.card_two);
      if (cardTwo == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.card_two)));
      }
      View giftHeroView = ViewBindings.findChildViewById(rootView, R.id.gift_hero_view);
      if (giftHeroView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gift_hero_view)));
      }
      ImageView imageThree = ViewBindings.findChildViewById(rootView, R.id.image_three);
      if (imageThree == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image_three)));
      }
      Button spotlightClaimBtn = ViewBindings.findChildViewById(rootView, R.id.spotlight_claim_btn);
      if (spotlightClaimBtn == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.spotlight_claim_btn)));
      }
      View topGiftHeroPhoto = ViewBindings.findChildViewById(rootView, R.id.top_gift_hero_photo);
      if (topGiftHeroPhoto == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.top_gift_hero_photo)));
      }
      // The cast requires the layout root to be a ScrollView; any other root type throws
      // ClassCastException after all children were found.
      return new FragmentSpotlightSheetBinding((ScrollView) rootView, binding_connectTryAgain,
          energyProgressOne, energyProgressTwo, binding_giftHero, groupOne, groupTwo, guidelineOne,
          guidelineTwo, imageOne, lineOne, lineTwo, lineViewContainer, progressBarContainerOne,
          progressBarContainerTwo, stageLabelOne, stageLabelTwo, textViewMaxEnergyLevel,
          textViewMyNumber, textViewStageOneCurrentEnergy, textViewStageOneDetail,
          textViewStageOneEnergy, textViewStageOneStatus, textViewStageTenEnergy,
          textViewStageThreeCurrentEnergy, textViewStageThreeEnergy, textViewStageThreeStatus,
          textViewStageTwoCurrentEnergy, textViewStageTwoEnergy, textViewStageTwoStatus, cardOne, cardTwo, giftHeroView, imageThree, spotlightClaimBtn, topGiftHeroPhoto);
    }
    // Reached only by a break, with id holding the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
