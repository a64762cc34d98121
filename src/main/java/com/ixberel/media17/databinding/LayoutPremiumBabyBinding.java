/*
 * Holds typed references to a CardView layout with an image, a custom pager, two CircleView dots,
 * a button and three text views. inflate creates the tree from a layout resource and passes it to
 * bind. bind finds all eight children in a fixed order and builds the binding, or throws naming
 * the first missing one. The constructor stores the pager under both viewPager and
 * premiumBabyPager, so both fields refer to one view.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.common.ui.CircleView;
import com.ixberel.media17.view.WrapContentHeightRtlViewPager;

public final class LayoutPremiumBabyBinding implements ViewBinding {
  /**
   * Assigned from the viewPager argument in the constructor, not looked up separately.
   */
  @NonNull
  public final WrapContentHeightRtlViewPager premiumBabyPager;

  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final WrapContentHeightRtlViewPager viewPager;

  @NonNull
  public final CircleView firstDot;

  @NonNull
  public final CircleView secondDot;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView priceText;

  private LayoutPremiumBabyBinding(@NonNull CardView rootView, @NonNull ImageView image,
      @NonNull WrapContentHeightRtlViewPager viewPager, @NonNull CircleView firstDot,
      @NonNull CircleView secondDot, @NonNull Button actionButton, @NonNull TextView titleText,
      @NonNull TextView descriptionText, @NonNull TextView priceText) {
    this.rootView = rootView;
    this.image = image;
    this.viewPager = viewPager;
    this.firstDot = firstDot;
    this.secondDot = secondDot;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.priceText = priceText;
    this.premiumBabyPager = viewPager;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPremiumBabyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only provides layout params. addView runs only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(2131494129, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPremiumBabyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup assigns id first, so a break leaves the failing id. For example, if image and
    // viewPager exist but firstDot does not, the message names firstDot's resource and later views
    // go unchecked.
    missingId: {
      id = 2131299128;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131300609;
      WrapContentHeightRtlViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = 2131300610;
      CircleView firstDot = ViewBindings.findChildViewById(rootView, id);
      if (firstDot == null) {
        break missingId;
      }

      id = 2131300611;
      CircleView secondDot = ViewBindings.findChildViewById(rootView, id);
      if (secondDot == null) {
        break missingId;
      }

      id = 2131300612;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131300613;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131302619;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131302620;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // The root must be a CardView or the cast throws ClassCastException. Arguments follow the
      // constructor's order.
      return new LayoutPremiumBabyBinding((CardView) rootView, image, viewPager, firstDot, secondDot,
          actionButton, titleText, descriptionText, priceText);
    }
    // Reached only by a break. getResourceName turns the stored id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
