/*
 * Binds a ConstraintLayout root to sixteen child views found by id. They are text views, AppCompat
 * image views, a ShapeableImageView, a nested ConstraintLayout and two Space views. bind looks
 * them up in a fixed order and throws a NullPointerException naming the first absent id. The
 * private constructor only stores what bind found, so every public field of a built instance comes
 * from a successful lookup. Instances are made only by calling bind on an already inflated root.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

public final class LayoutGiftHeroBinding implements ViewBinding {
  /**
   * Reached only through getRoot. It is a different object from contentLayout, which is a child
   * found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final AppCompatImageView badgeImage;

  /**
   * The view at this id must be a ShapeableImageView or a subclass of it. Otherwise the generic
   * lookup's result fails at assignment with ClassCastException instead of the missing-view
   * message.
   */
  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final AppCompatImageView iconImage1;

  @NonNull
  public final AppCompatImageView iconImage2;

  @NonNull
  public final AppCompatImageView iconImage3;

  @NonNull
  public final AppCompatImageView iconImage4;

  @NonNull
  public final AppCompatImageView iconImage5;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Space leftSpace;

  @NonNull
  public final Space rightSpace;

  @NonNull
  public final AppCompatImageView closeImage;

  /**
   * Private and called only from bind. It assigns each argument unchecked, relying on bind to have
   * rejected every absent view.
   */
  private LayoutGiftHeroBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull AppCompatImageView badgeImage, @NonNull ShapeableImageView avatarImage,
      @NonNull TextView levelText, @NonNull TextView priceText, @NonNull TextView countText,
      @NonNull AppCompatImageView iconImage1, @NonNull AppCompatImageView iconImage2,
      @NonNull AppCompatImageView iconImage3, @NonNull AppCompatImageView iconImage4,
      @NonNull AppCompatImageView iconImage5, @NonNull TextView descriptionText,
      @NonNull ConstraintLayout contentLayout, @NonNull Space leftSpace, @NonNull Space rightSpace,
      @NonNull AppCompatImageView closeImage) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.badgeImage = badgeImage;
    this.avatarImage = avatarImage;
    this.levelText = levelText;
    this.priceText = priceText;
    this.countText = countText;
    this.iconImage1 = iconImage1;
    this.iconImage2 = iconImage2;
    this.iconImage3 = iconImage3;
    this.iconImage4 = iconImage4;
    this.iconImage5 = iconImage5;
    this.descriptionText = descriptionText;
    this.contentLayout = contentLayout;
    this.leftSpace = leftSpace;
    this.rightSpace = rightSpace;
    this.closeImage = closeImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Requires a ConstraintLayout root that holds all sixteen ids. Each lookup after the first runs
   * only if every earlier one succeeded.
   */
  @NonNull
  public static LayoutGiftHeroBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so it names the view being sought when a break fires.
    // For example, if the six views from titleText through countText are found but 2131300330 is
    // not, id is 2131300330 and iconImage1 is reported. iconImage2 through closeImage are never
    // searched.
    missingId: {
      id = 2131296587;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131296588;
      AppCompatImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131298254;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131298255;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = 2131298256;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = 2131298257;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131300330;
      AppCompatImageView iconImage1 = ViewBindings.findChildViewById(rootView, id);
      if (iconImage1 == null) {
        break missingId;
      }

      id = 2131300331;
      AppCompatImageView iconImage2 = ViewBindings.findChildViewById(rootView, id);
      if (iconImage2 == null) {
        break missingId;
      }

      id = 2131300332;
      AppCompatImageView iconImage3 = ViewBindings.findChildViewById(rootView, id);
      if (iconImage3 == null) {
        break missingId;
      }

      id = 2131300333;
      AppCompatImageView iconImage4 = ViewBindings.findChildViewById(rootView, id);
      if (iconImage4 == null) {
        break missingId;
      }

      id = 2131300334;
      AppCompatImageView iconImage5 = ViewBindings.findChildViewById(rootView, id);
      if (iconImage5 == null) {
        break missingId;
      }

      id = 2131300335;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131300336;
      // A nested layout found by id, unlike the root. A view at this id of another class fails at
      // this assignment rather than through the break.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131300337;
      Space leftSpace = ViewBindings.findChildViewById(rootView, id);
      if (leftSpace == null) {
        break missingId;
      }

      id = 2131301446;
      Space rightSpace = ViewBindings.findChildViewById(rootView, id);
      if (rightSpace == null) {
        break missingId;
      }

      id = 2131302135;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      // The root is cast only after all sixteen lookups pass, so a root of the wrong type is
      // reported last.
      return new LayoutGiftHeroBinding((ConstraintLayout) rootView, titleText, badgeImage,
          avatarImage, levelText, priceText, countText, iconImage1, iconImage2, iconImage3,
          iconImage4, iconImage5, descriptionText, contentLayout, leftSpace, rightSpace,
          closeImage);
    }
    // Reached only by a break. The message carries the resource name of whatever id held when the
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
