/*
 * Binds the children of the dialog_fan_level_up layout to typed fields, so callers reach each view
 * without their own lookups. Callers either call inflate, which inflates the layout and hands the
 * new root to bind, or call bind directly on a ConstraintLayout root that is already inflated.
 * bind looks up every child by resource id and builds the binding only when all of them are found.
 * Otherwise it throws a NullPointerException naming the first id it could not find. getRoot
 * returns the root that bind received.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Instances cannot change after they are built: every field is final and set once in the private
 * constructor, so bind and inflate are the only ways to get one.
 */
public final class DialogFanLevelUpBinding implements ViewBinding {
  @NonNull
  public final View backgroundView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView expText;

  @NonNull
  public final ImageView iconImage;

  /**
   * A Guideline is an invisible ConstraintLayout helper, so this field places other children
   * rather than showing content.
   */
  @NonNull
  public final Guideline levelGuideline;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView rankText;

  /**
   * Kept private and exposed only through getRoot; it is the View passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final android.widget.TextView energyText;

  @NonNull
  public final ImageView fanLevelIcon;

  @NonNull
  public final TextView fanLevelText;

  /**
   * Typed as plain View, like seeMoreButton, so Button-specific methods need a cast, though click
   * listeners can be set on View directly.
   */
  @NonNull
  public final View gotItButton;

  @NonNull
  public final View seeMoreButton;

  /**
   * Only bind calls this. Parameters arrive in lookup order, not field declaration order, so
   * adding a view means changing the parameter list, the assignments and the call in bind
   * together.
   */
  private DialogFanLevelUpBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull View backgroundView, @NonNull TextView titleText, @NonNull TextView messageText,
      @NonNull ImageView iconImage, @NonNull TextView levelText, @NonNull Guideline levelGuideline,
      @NonNull TextView valueText, @NonNull TextView nameText, @NonNull TextView rankText,
      @NonNull TextView expText, @NonNull TextView descriptionText, @NonNull android.widget.TextView energyText, @NonNull ImageView fanLevelIcon, @NonNull TextView fanLevelText, @NonNull View gotItButton, @NonNull View seeMoreButton) {
    this.rootLayout = rootLayout;
    this.backgroundView = backgroundView;
    this.titleText = titleText;
    this.messageText = messageText;
    this.iconImage = iconImage;
    this.levelText = levelText;
    this.levelGuideline = levelGuideline;
    this.valueText = valueText;
    this.nameText = nameText;
    this.rankText = rankText;
    this.expText = expText;
    this.descriptionText = descriptionText;
    this.energyText = energyText;
    this.fanLevelIcon = fanLevelIcon;
    this.fanLevelText = fanLevelText;
    this.gotItButton = gotItButton;
    this.seeMoreButton = seeMoreButton;
  }

  @NonNull
  public static DialogFanLevelUpBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; every break follows an assignment, so the value read
    // after the block is always set.
    int id;
    missingId: {
      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, R.id.backgroundView);
      if (backgroundView == null) {
        break missingId;
      }
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.titleText);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, R.id.messageText);
      if (messageText == null) {
        break missingId;
      }
      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, R.id.iconImage);
      if (iconImage == null) {
        break missingId;
      }
      id = R.id.levelText;
      TextView levelText = ViewBindings.findChildViewById(rootView, R.id.levelText);
      if (levelText == null) {
        break missingId;
      }
      id = R.id.levelGuideline;
      Guideline levelGuideline = ViewBindings.findChildViewById(rootView, R.id.levelGuideline);
      if (levelGuideline == null) {
        break missingId;
      }
      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, R.id.valueText);
      if (valueText == null) {
        break missingId;
      }
      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, R.id.nameText);
      if (nameText == null) {
        break missingId;
      }
      id = R.id.rankText;
      TextView rankText = ViewBindings.findChildViewById(rootView, R.id.rankText);
      if (rankText == null) {
        break missingId;
      }
      id = R.id.expText;
      TextView expText = ViewBindings.findChildViewById(rootView, R.id.expText);
      if (expText == null) {
        break missingId;
      }
      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, R.id.descriptionText);
      if (descriptionText == null) {
        break missingId;
      }
      // From here on the lookups neither set id nor break; each throws its own
      // NullPointerException built from its own resource name, with the same message text as the
      // shared path.
      android.widget.TextView energyText = ViewBindings.findChildViewById(rootView, R.id.energy_text);
      if (energyText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.energy_text)));
      }
      ImageView fanLevelIcon = ViewBindings.findChildViewById(rootView, R.id.fan_level_icon);
      if (fanLevelIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.fan_level_icon)));
      }
      TextView fanLevelText = ViewBindings.findChildViewById(rootView, R.id.fan_level_text);
      if (fanLevelText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.fan_level_text)));
      }
      View gotItButton = ViewBindings.findChildViewById(rootView, R.id.got_it_button);
      if (gotItButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.got_it_button)));
      }
      View seeMoreButton = ViewBindings.findChildViewById(rootView, R.id.see_more_button);
      if (seeMoreButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.see_more_button)));
      }
      // The cast runs only after every child was found, so a root that is not a ConstraintLayout
      // fails here with ClassCastException rather than during the lookups.
      return new DialogFanLevelUpBinding((ConstraintLayout) rootView, backgroundView, titleText,
          messageText, iconImage, levelText, levelGuideline, valueText, nameText, rankText, expText,
          descriptionText, energyText, fanLevelIcon, fanLevelText, gotItButton, seeMoreButton);
    }
    // getResourceName turns the numeric id into its package:type/name string for the message; it
    // throws Resources.NotFoundException if the id has no entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogFanLevelUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the new root itself rather than parent,
    // which is what bind needs. When parent is given, it still supplies the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.dialog_fan_level_up, parent, false);
    // Attaching is done by hand after inflation, so attachToParent true with a null parent calls
    // addView on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
