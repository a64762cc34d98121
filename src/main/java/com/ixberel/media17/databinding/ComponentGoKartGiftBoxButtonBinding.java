/*
 * Binds a LinearLayout-rooted view tree with nine required children: three buttons, two icons, a
 * card, a text label and two plain views for an onboarding toast. bind looks them up in a fixed
 * order and throws a NullPointerException with the resource name of the first one not found; the
 * private constructor stores the results unchanged.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ComponentGoKartGiftBoxButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView textLabel;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final Button giftButton;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View onboardingToastBg;

  @NonNull
  public final View onboardingToastTriangle;

  /**
   * Takes every resolved view as an argument and does no lookups itself; all ten fields, root
   * included, are assigned from these parameters.
   */
  private ComponentGoKartGiftBoxButtonBinding(@NonNull LinearLayout rootView,
      @NonNull Button firstButton, @NonNull Button secondButton, @NonNull ImageView leftIcon,
      @NonNull CardView card, @NonNull TextView textLabel, @NonNull ImageView rightIcon, @NonNull Button giftButton, @NonNull View onboardingToastBg, @NonNull View onboardingToastTriangle) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.leftIcon = leftIcon;
    this.card = card;
    this.textLabel = textLabel;
    this.rightIcon = rightIcon;
    this.giftButton = giftButton;
    this.onboardingToastBg = onboardingToastBg;
    this.onboardingToastTriangle = onboardingToastTriangle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentGoKartGiftBoxButtonBinding bind(@NonNull View rootView) {
    int id;
    // The first six lookups set id before searching, so a break leaves it on the missing view; if
    // btn_second is absent, the message names btn_second and nothing after it is searched.
    missingId: {
      id = R.id.btn_first;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.btn_second;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.icon_left;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.text_label;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      id = R.id.icon_right;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // The last three lookups throw in place with the same message format instead of using id and
      // break, so each names its own ID directly.
      Button giftButton = ViewBindings.findChildViewById(rootView, R.id.gift_button);
      if (giftButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gift_button)));
      }
      View onboardingToastBg = ViewBindings.findChildViewById(rootView, R.id.onboarding_toast_bg);
      if (onboardingToastBg == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.onboarding_toast_bg)));
      }
      View onboardingToastTriangle = ViewBindings.findChildViewById(rootView, R.id.onboarding_toast_triangle);
      if (onboardingToastTriangle == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.onboarding_toast_triangle)));
      }
      // The root must be a LinearLayout for this cast; otherwise ClassCastException follows after
      // all nine lookups succeed.
      return new ComponentGoKartGiftBoxButtonBinding((LinearLayout) rootView, firstButton,
          secondButton, leftIcon, card, textLabel, rightIcon, giftButton, onboardingToastBg, onboardingToastTriangle);
    }
    // Reached only by break, with id holding one of the first six IDs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
