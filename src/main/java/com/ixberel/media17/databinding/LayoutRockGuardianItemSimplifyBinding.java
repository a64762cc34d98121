/*
 * Binds a ConstraintLayout root to six views: amount text, avatar, the root reused as container,
 * icon, title and vip image. bind walks them in constructor order and stops at the first absent
 * child. It names that child in a NullPointerException.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class LayoutRockGuardianItemSimplifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView vip;

  private LayoutRockGuardianItemSimplifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amount, @NonNull ImageView avatarImage,
      @NonNull ConstraintLayout container, @NonNull ImageView icon, @NonNull TextView title,
      @NonNull ImageView vip) {
    this.rootView = rootView;
    this.amount = amount;
    this.avatarImage = avatarImage;
    this.container = container;
    this.icon = icon;
    this.title = title;
    this.vip = vip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRockGuardianItemSimplifyBinding bind(@NonNull View rootView) {
    // A failed lookup leaves its id in place for the error message below.
    int id;
    missingId: {
      id = 2131297485;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = 2131297536;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // Here the root cast comes after two lookups, so a missing amount or avatar is reported
      // before a wrong root type would throw ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = 2131298611;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Only title is looked up by its R.id constant. The id variable still receives it, so a
      // failure names title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131302930;
      ImageView vip = ViewBindings.findChildViewById(rootView, id);
      if (vip == null) {
        break missingId;
      }

      // container is passed twice, first as rootView and again as the container field.
      return new LayoutRockGuardianItemSimplifyBinding(container, amount,
          avatarImage, container, icon, title, vip);
    }
    // For example, if only vip is absent, the four earlier lookups succeed and id holds vip's id
    // when the break lands here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
