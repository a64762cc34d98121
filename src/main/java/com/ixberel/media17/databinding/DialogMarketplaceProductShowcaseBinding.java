/*
 * Binds the views of the dialog_marketplace_product_showcase layout, whose root is a LinearLayout,
 * to fourteen typed final fields. inflate creates the tree detached, can add it to a parent, and
 * passes the root to bind. bind checks each child ID in declaration order and stops at the first
 * one that is absent, throwing with that ID's name. Only when all fourteen are present does it
 * call the private constructor, which stores them. So every field of a built binding holds a view
 * of the declared type.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class DialogMarketplaceProductShowcaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clSelectProducts;

  @NonNull
  public final ConstraintLayout clShowcase;

  /**
   * Declared as a plain View, so the lookup accepts whatever widget carries the divider id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final ImageView fourthIcon;

  @NonNull
  public final LinearLayout panel;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final TextView tvBtnDone;

  /**
   * Private, so instances come only from bind after every lookup has passed, and fields are set
   * once here and never reassigned.
   */
  private DialogMarketplaceProductShowcaseBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clSelectProducts, @NonNull ConstraintLayout clShowcase,
      @NonNull View divider, @NonNull ImageView firstIcon, @NonNull ImageView secondIcon,
      @NonNull ImageView thirdIcon, @NonNull ImageView fourthIcon, @NonNull LinearLayout panel,
      @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree,
      @NonNull TextView labelFour, @NonNull TextView labelFive, @NonNull TextView tvBtnDone) {
    this.rootView = rootView;
    this.clSelectProducts = clSelectProducts;
    this.clShowcase = clShowcase;
    this.divider = divider;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.panel = panel;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.tvBtnDone = tvBtnDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMarketplaceProductShowcaseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root instead of the parent; attaching is then
    // done explicitly below.
    View root = inflater.inflate(R.layout.dialog_marketplace_product_showcase, parent, false);
    // attachToParent true with a null parent fails at addView, so callers that attach must pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMarketplaceProductShowcaseBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource ID for the error message.
    int id;
    // The labeled block lets any failed lookup jump past the return to the error code with id
    // still set to the ID that failed.
    missingId: {
      // clSelectProducts and clShowcase come from first_layout and second_layout.
      id = R.id.first_layout;
      ConstraintLayout clSelectProducts = ViewBindings.findChildViewById(rootView, id);
      if (clSelectProducts == null) {
        break missingId;
      }

      id = R.id.second_layout;
      ConstraintLayout clShowcase = ViewBindings.findChildViewById(rootView, id);
      if (clShowcase == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The first three icons use product_ prefixed ids, while fourthIcon uses fourth_icon.
      id = R.id.product_first_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.product_second_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.product_third_icon;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.fourth_icon;
      ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      // panel is bound to second_panel, not to an id matching its field name.
      id = R.id.second_panel;
      LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.label_one;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.label_two;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.label_three;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.label_four;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      // labelFive is bound to subtitle_text rather than a label_five id.
      id = R.id.subtitle_text;
      // findChildViewById's result is cast to the variable's type, so a view with this id that is
      // not a TextView throws ClassCastException instead of reaching the null check.
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = R.id.tv_btn_done;
      TextView tvBtnDone = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnDone == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded.
      return new DialogMarketplaceProductShowcaseBinding((LinearLayout) rootView, clSelectProducts,
          clShowcase, divider, firstIcon, secondIcon, thirdIcon, fourthIcon, panel, labelOne,
          labelTwo, labelThree, labelFour, labelFive, tvBtnDone);
    }
    // getResourceName turns the stored ID into its package:type/name string; for example, a
    // missing divider yields a message ending in id/divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
