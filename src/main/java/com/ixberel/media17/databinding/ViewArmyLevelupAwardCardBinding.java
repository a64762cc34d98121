/*
 * Maps the award-card layout, whose root is a ConstraintLayout, onto twelve typed child
 * references: an icon, two RelativeLayouts with an amount text, four texts (desc, level, subtitle,
 * title) and four LinearLayout item rows. There is no inflate method, so a caller inflates the
 * layout itself and passes the root to bind. bind looks the twelve children up by id in the same
 * order the constructor takes them. It builds the binding only once every lookup succeeds; the
 * first failed lookup ends the search and is reported as an exception.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewArmyLevelupAwardCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout firstLayout;

  @NonNull
  public final TextView amount;

  @NonNull
  public final RelativeLayout secondLayout;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView level;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout firstItemLayout;

  @NonNull
  public final LinearLayout secondItemLayout;

  @NonNull
  public final LinearLayout thirdItemLayout;

  @NonNull
  public final LinearLayout fourthItemLayout;

  /**
   * Private, so instances come only from bind, which ensures every argument was found first; each
   * final field is set exactly once here.
   */
  private ViewArmyLevelupAwardCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull RelativeLayout firstLayout, @NonNull TextView amount,
      @NonNull RelativeLayout secondLayout, @NonNull TextView desc, @NonNull TextView level,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull LinearLayout firstItemLayout,
      @NonNull LinearLayout secondItemLayout, @NonNull LinearLayout thirdItemLayout,
      @NonNull LinearLayout fourthItemLayout) {
    this.rootView = rootView;
    this.icon = icon;
    this.firstLayout = firstLayout;
    this.amount = amount;
    this.secondLayout = secondLayout;
    this.desc = desc;
    this.level = level;
    this.subtitle = subtitle;
    this.title = title;
    this.firstItemLayout = firstItemLayout;
    this.secondItemLayout = secondItemLayout;
    this.thirdItemLayout = thirdItemLayout;
    this.fourthItemLayout = fourthItemLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArmyLevelupAwardCardBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    // Each step sets id before its lookup, so when a break happens id still holds the failing
    // child's id. For example, if desc is missing, the lookups for icon through secondLayout
    // succeed and the error names desc's id, even if later children are missing too.
    missingId: {
      id = 2131299012;
      // findChildViewById returns null when no descendant carries the id. The generic result is
      // cast to the declared type on assignment, so a view of another class with that id throws
      // ClassCastException here instead.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131301056;
      RelativeLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = 2131301057;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = 2131301058;
      RelativeLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = 2131302387;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = 2131302388;
      TextView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = 2131302389;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131302390;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131303057;
      LinearLayout firstItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstItemLayout == null) {
        break missingId;
      }

      id = 2131303058;
      LinearLayout secondItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondItemLayout == null) {
        break missingId;
      }

      id = 2131303059;
      LinearLayout thirdItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdItemLayout == null) {
        break missingId;
      }

      id = 2131303060;
      LinearLayout fourthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthItemLayout == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so a root of any other class throws
      // ClassCastException after all twelve lookups have passed.
      return new ViewArmyLevelupAwardCardBinding((ConstraintLayout) rootView, icon, firstLayout,
          amount, secondLayout, desc, level, subtitle, title, firstItemLayout, secondItemLayout,
          thirdItemLayout, fourthItemLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. The
    // failure is thrown as a NullPointerException rather than returning a binding with null
    // fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
