/*
 * Holds typed references to the views of an already inflated tree whose root is a LinearLayout, so
 * callers reach them through fields instead of repeated lookups. The constructor is private, so
 * the static bind method is the only way to get an instance. It looks up each child by resource id
 * in a fixed order and either returns a fully populated binding or throws, naming the first id it
 * could not find. There is no inflate method here, so the caller must supply the tree.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class ViewerSubscriptionEnterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View lEnter;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final LottieAnimationView rEnter;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final LinearLayout badgeBackground;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  private ViewerSubscriptionEnterLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View lEnter, @NonNull ImageView leftImage, @NonNull ImageView rightImage,
      @NonNull LottieAnimationView rEnter, @NonNull LinearLayout containerLayout,
      @NonNull LinearLayout badgeBackground, @NonNull ImageView badgeIcon,
      @NonNull TextView messageText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.lEnter = lEnter;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.rEnter = rEnter;
    this.containerLayout = containerLayout;
    this.badgeBackground = badgeBackground;
    this.badgeIcon = badgeIcon;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerSubscriptionEnterLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block, which skips the constructor call and falls
    // through to the throw below while id still holds the value just tried.
    missingId: {
      id = 2131296493;
      View lEnter = ViewBindings.findChildViewById(rootView, id);
      if (lEnter == null) {
        break missingId;
      }

      id = 2131298642;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = 2131298643;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = 2131301711;
      LottieAnimationView rEnter = ViewBindings.findChildViewById(rootView, id);
      if (rEnter == null) {
        break missingId;
      }

      // The root is cast and reused rather than looked up, because findChildViewById searches only
      // below the root; a root of any other type fails here with ClassCastException.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = 2131301713;
      LinearLayout badgeBackground = ViewBindings.findChildViewById(rootView, id);
      if (badgeBackground == null) {
        break missingId;
      }

      id = 2131301715;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = 2131301716;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131301842;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ViewerSubscriptionEnterLayoutBinding((LinearLayout) rootView, lEnter, leftImage,
          rightImage, rEnter, containerLayout, badgeBackground, badgeIcon, messageText, titleText);
    }
    // getResourceName turns the failing id into its readable package:type/entry name, so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
