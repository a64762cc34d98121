/*
 * Binds an existing promotion banner view; there is no inflate method. bind requires countdown,
 * promotion_icon, promotion_divider and promotion_title below the root and throws a
 * NullPointerException naming the first one that is absent. The constructor then looks up four
 * further views with findViewById on the root. Those four are outside the missing-view check, so
 * bind succeeds whether or not they exist. countdown and countdownView are separate fields found
 * by different ids.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.iwgang.countdownview.CountdownView;

import com.ixberel.media17.R;

public final class LayoutNewUserTaskPromotionBinding implements ViewBinding {
  /**
   * Filled in the constructor, not in bind, along with the three fields after it.
   */
  @NonNull
  public final android.widget.TextView tvDescription;

  @NonNull
  public final android.widget.ImageView ivArrowNext;

  @NonNull
  public final cn.iwgang.countdownview.CountdownView countdownView;

  @NonNull
  public final android.view.View bannerContent;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CountdownView countdown;

  @NonNull
  public final ImageView promotionIcon;

  @NonNull
  public final View promotionDivider;

  @NonNull
  public final TextView promotionTitle;

  private LayoutNewUserTaskPromotionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CountdownView countdown, @NonNull ImageView promotionIcon,
      @NonNull View promotionDivider, @NonNull TextView promotionTitle) {
    this.rootView = rootView;
    this.countdown = countdown;
    this.promotionIcon = promotionIcon;
    this.promotionDivider = promotionDivider;
    this.promotionTitle = promotionTitle;
    // These lookups run after the checked views are stored, and each searches the root as well as
    // its descendants.
    this.bannerContent = this.rootView.findViewById(com.ixberel.media17.R.id.banner_content);
    this.countdownView = this.rootView.findViewById(com.ixberel.media17.R.id.countdown_view);
    this.ivArrowNext = this.rootView.findViewById(com.ixberel.media17.R.id.iv_arrow_next);
    this.tvDescription = this.rootView.findViewById(com.ixberel.media17.R.id.tv_description);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewUserTaskPromotionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.countdown;
      CountdownView countdown = ViewBindings.findChildViewById(rootView, id);
      if (countdown == null) {
        break missingId;
      }

      id = R.id.promotion_icon;
      ImageView promotionIcon = ViewBindings.findChildViewById(rootView, id);
      if (promotionIcon == null) {
        break missingId;
      }

      id = R.id.promotion_divider;
      // Typed as plain View, so any view class with this id passes the lookup.
      View promotionDivider = ViewBindings.findChildViewById(rootView, id);
      if (promotionDivider == null) {
        break missingId;
      }

      id = R.id.promotion_title;
      TextView promotionTitle = ViewBindings.findChildViewById(rootView, id);
      if (promotionTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four children are found.
      return new LayoutNewUserTaskPromotionBinding((ConstraintLayout) rootView, countdown,
          promotionIcon, promotionDivider, promotionTitle);
    }
    // Reached only by a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
