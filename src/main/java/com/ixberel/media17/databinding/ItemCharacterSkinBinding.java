/*
 * Holds fifteen typed child views of a character skin item under a ConstraintLayout root: images,
 * cards, progress bars and plain state views. inflate builds the tree from item_character_skin and
 * passes it to bind, which resolves the children in a fixed order. bind calls the private
 * constructor only once every child is found. The first ten lookups share the missingId block and
 * its single error path, while the last five each throw inline. Either way a missing child ends
 * with a NullPointerException carrying the resource name of the id that was not found, so bind
 * never returns a binding with a missing child.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ItemCharacterSkinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView skinImage;

  @NonNull
  public final View overlayView;

  @NonNull
  public final CardView firstCard;

  @NonNull
  public final CardView secondCard;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView lockImage;

  @NonNull
  public final CardView thirdCard;

  @NonNull
  public final CardView fourthCard;

  /**
   * Filled from the view with id progressBar, not from an id matching the field name; the separate
   * progress field comes from R.id.progress.
   */
  @NonNull
  public final ProgressBar loadingState;

  @NonNull
  public final View dividerView;

  /**
   * deleteState, disableState, selectedBorder and characterSourceTag are typed only as View, so
   * callers need a cast to reach any subclass methods.
   */
  @NonNull
  public final View deleteState;

  @NonNull
  public final View disableState;

  @NonNull
  public final View selectedBorder;

  @NonNull
  public final View characterSourceTag;

  @NonNull
  public final ProgressBar progress;

  private ItemCharacterSkinBinding(@NonNull ConstraintLayout root, @NonNull ImageView skinImage,
      @NonNull View overlayView, @NonNull CardView firstCard, @NonNull CardView secondCard,
      @NonNull ImageView badgeImage, @NonNull ImageView lockImage, @NonNull CardView thirdCard,
      @NonNull CardView fourthCard, @NonNull ProgressBar loadingState, @NonNull View dividerView, @NonNull View deleteState, @NonNull View disableState, @NonNull View selectedBorder, @NonNull View characterSourceTag, @NonNull ProgressBar progress) {
    this.root = root;
    this.skinImage = skinImage;
    this.overlayView = overlayView;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.badgeImage = badgeImage;
    this.lockImage = lockImage;
    this.thirdCard = thirdCard;
    this.fourthCard = fourthCard;
    this.loadingState = loadingState;
    this.dividerView = dividerView;
    this.deleteState = deleteState;
    this.disableState = disableState;
    this.selectedBorder = selectedBorder;
    this.characterSourceTag = characterSourceTag;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCharacterSkinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the item root itself, which bind expects;
    // when attachToParent is true the root is added by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_character_skin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCharacterSkinBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that a break leaves it holding the id that failed; for
    // example, after skinImage through lockImage are found, a missing thirdCard leaves id equal to
    // R.id.thirdCard.
    missingId: {
      id = R.id.skinImage;
      ImageView skinImage = ViewBindings.findChildViewById(rootView, id);
      if (skinImage == null) {
        break missingId;
      }

      id = R.id.overlayView;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.firstCard;
      CardView firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = R.id.secondCard;
      CardView secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = R.id.badgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.lockImage;
      ImageView lockImage = ViewBindings.findChildViewById(rootView, id);
      if (lockImage == null) {
        break missingId;
      }

      id = R.id.thirdCard;
      CardView thirdCard = ViewBindings.findChildViewById(rootView, id);
      if (thirdCard == null) {
        break missingId;
      }

      id = R.id.fourthCard;
      CardView fourthCard = ViewBindings.findChildViewById(rootView, id);
      if (fourthCard == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar loadingState = ViewBindings.findChildViewById(rootView, id);
      if (loadingState == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The remaining five lookups throw directly with their own resource name and do not touch
      // id, so they bypass the shared message code after the block.
      View deleteState = ViewBindings.findChildViewById(rootView, R.id.delete_state);
      if (deleteState == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.delete_state)));
      }
      View disableState = ViewBindings.findChildViewById(rootView, R.id.disable_state);
      if (disableState == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.disable_state)));
      }
      View selectedBorder = ViewBindings.findChildViewById(rootView, R.id.selected_border);
      if (selectedBorder == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.selected_border)));
      }
      View characterSourceTag = ViewBindings.findChildViewById(rootView, R.id.character_source_tag);
      if (characterSourceTag == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.character_source_tag)));
      }
      ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
      if (progress == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.progress)));
      }
      // The root is cast to ConstraintLayout only after all children are found, so a wrong root
      // type surfaces as ClassCastException only once every lookup has succeeded.
      return new ItemCharacterSkinBinding((ConstraintLayout) rootView, skinImage, overlayView,
          firstCard, secondCard, badgeImage, lockImage, thirdCard, fourthCard, loadingState,
          dividerView, deleteState, disableState, selectedBorder, characterSourceTag, progress);
    }
    // Reached only through a break from one of the first ten lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
