/*
 * Binds an already-inflated LinearLayout redeem layout to twelve typed child views, with the root
 * itself exposed as contentLayout. No inflate is provided, so callers pass the inflated root to
 * bind. bind looks up each child by numeric id in ascending order and updates id before each
 * lookup. A failure then reports the first missing view's resource name through
 * NullPointerException.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.common.ui.TextImageView;
import com.ixberel.media17.view.CircleImageView;

public final class LayoutRedeemGiftingComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView amountText;

  /**
   * Holds the root itself, cast in bind, not a separate child view.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView dateText;

  /**
   * A ConstraintLayout Group, which is a View in the hierarchy, so it is found by id like the
   * other children.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextImageView textImage;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * topDivider and bottomDivider are typed as plain View, so any view class at those ids is
   * accepted.
   */
  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  private LayoutRedeemGiftingComponentBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView avatarImage, @NonNull ImageView badgeImage,
      @NonNull TextView amountText, @NonNull LinearLayout contentLayout, @NonNull TextView dateText,
      @NonNull Group group, @NonNull ImageView iconImage, @NonNull TextImageView textImage,
      @NonNull TextView statusText, @NonNull TextView subtitleText, @NonNull TextView titleText,
      @NonNull View topDivider, @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.amountText = amountText;
    this.contentLayout = contentLayout;
    this.dateText = dateText;
    this.group = group;
    this.iconImage = iconImage;
    this.textImage = textImage;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRedeemGiftingComponentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: if both dividers and group are found but badgeImage is absent, the break leaves id
    // at the badge lookup's value. The message names that resource, and the views after it are not
    // checked.
    missingId: {
      id = 2131297708;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = 2131297709;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The root is reused as contentLayout. This cast throws ClassCastException for a
      // non-LinearLayout root before any later lookup runs.
      final LinearLayout contentLayout = (LinearLayout) rootView;

      id = 2131298362;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = 2131299094;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131299159;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131299169;
      CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131302411;
      TextImageView textImage = ViewBindings.findChildViewById(rootView, id);
      if (textImage == null) {
        break missingId;
      }

      id = 2131302459;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = 2131302517;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = 2131302646;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131302698;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131302708;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView and contentLayout receive the same object. The remaining arguments follow the
      // constructor's order rather than lookup order.
      return new LayoutRedeemGiftingComponentBinding((LinearLayout) rootView, avatarImage, badgeImage,
          amountText, contentLayout, dateText, group, iconImage, textImage, statusText, subtitleText,
          titleText, topDivider, bottomDivider);
    }
    // Reached only through a break. id then holds the failed lookup's value, and getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
