/*
 * Binds the item_army_member row layout: four icon ImageViews and a name and a rank TextView,
 * under a LinearLayout root that is also exposed as content. inflate creates the tree and passes
 * it to bind. bind checks each child in order and either builds a full binding or throws, naming
 * the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ItemArmyMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields and constructor parameters put the icons in first, fourth, second, third order, so
   * constructor arguments must follow that order rather than numeric order.
   */
  @NonNull
  public final ImageView iconFirst;

  @NonNull
  public final ImageView iconFourth;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final ImageView iconThird;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView rankText;

  private ItemArmyMemberBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconFirst,
      @NonNull ImageView iconFourth, @NonNull ImageView iconSecond, @NonNull ImageView iconThird,
      @NonNull LinearLayout content, @NonNull TextView nameText, @NonNull TextView rankText) {
    this.rootView = rootView;
    this.iconFirst = iconFirst;
    this.iconFourth = iconFourth;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.content = content;
    this.nameText = nameText;
    this.rankText = rankText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArmyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation. It receives the view only when
    // attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.item_army_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArmyMemberBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding its resource id.
    int id;
    missingId: {
      id = R.id.icon_first;
      ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
      if (iconFirst == null) {
        break missingId;
      }

      id = R.id.icon_fourth;
      ImageView iconFourth = ViewBindings.findChildViewById(rootView, id);
      if (iconFourth == null) {
        break missingId;
      }

      id = R.id.icon_second;
      ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
      if (iconSecond == null) {
        break missingId;
      }

      id = R.id.icon_third;
      ImageView iconThird = ViewBindings.findChildViewById(rootView, id);
      if (iconThird == null) {
        break missingId;
      }

      // content is the root itself, cast rather than looked up, so it adds no id check and is the
      // same object as rootView.
      LinearLayout content = (LinearLayout) rootView;

      // The ids carry a member_ prefix that the field names nameText and rankText drop.
      id = R.id.member_name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.member_rank_text;
      TextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      return new ItemArmyMemberBinding((LinearLayout) rootView, iconFirst, iconFourth,
          iconSecond, iconThird, content, nameText, rankText);
    }
    // For example, if icon_second is absent, icon_first and icon_fourth have already passed and
    // the exception names R.id.icon_second.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
