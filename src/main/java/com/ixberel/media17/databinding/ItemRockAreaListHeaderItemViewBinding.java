/*
 * Binds an item_rock_area_list_header_item_view layout to its ConstraintLayout root and ten child
 * references, five of them typed only as View. Both inflate overloads end in bind, which resolves
 * the children in a fixed order and constructs the binding only if all ten are found. The first
 * missing id stops the search, and its resource name is put into a NullPointerException.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout item_rock_area_list_header_item_view: the ConstraintLayout root and 10 child views that its callers read.
 */
public final class ItemRockAreaListHeaderItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View fields accept any view class under their ids, so bind cannot fail on a cast for
   * them; callers must cast themselves to use subclass methods.
   */
  @NonNull
  public final View armyItem;

  @NonNull
  public final View guardianItem;

  @NonNull
  public final View filterItem;

  /**
   * This field is bound to R.id.countdown_timer, whose spelling differs from the field name;
   * searching the layout for count_down_timer finds nothing.
   */
  @NonNull
  public final TextView countDownTimer;

  @NonNull
  public final View guardianRootView;

  @NonNull
  public final View armyRootView;

  @NonNull
  public final TextView armyLevelText;

  @NonNull
  public final ImageView armyIcon;

  @NonNull
  public final ImageView userImgv;

  @NonNull
  public final View filterRootView;

  /**
   * Positional arguments, several of type View, must stay in the same order as the call in bind,
   * or fields would silently receive the wrong views.
   */
  private ItemRockAreaListHeaderItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull View armyItem, @NonNull View guardianItem, @NonNull View filterItem, @NonNull TextView countDownTimer, @NonNull View guardianRootView, @NonNull View armyRootView, @NonNull TextView armyLevelText, @NonNull ImageView armyIcon, @NonNull ImageView userImgv, @NonNull View filterRootView) {
    this.rootView = rootView;
    this.armyItem = armyItem;
    this.guardianItem = guardianItem;
    this.filterItem = filterItem;
    this.countDownTimer = countDownTimer;
    this.guardianRootView = guardianRootView;
    this.armyRootView = armyRootView;
    this.armyLevelText = armyLevelText;
    this.armyIcon = armyIcon;
    this.userImgv = userImgv;
    this.filterRootView = filterRootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRockAreaListHeaderItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRockAreaListHeaderItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the layout root as the value passed to bind; a requested attach
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_rock_area_list_header_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRockAreaListHeaderItemViewBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.army_item;
      View armyItem = ViewBindings.findChildViewById(rootView, id);
      if (armyItem == null) {
        break missingId;
      }

      id = R.id.guardian_item;
      View guardianItem = ViewBindings.findChildViewById(rootView, id);
      if (guardianItem == null) {
        break missingId;
      }

      id = R.id.filter_item;
      View filterItem = ViewBindings.findChildViewById(rootView, id);
      if (filterItem == null) {
        break missingId;
      }

      id = R.id.countdown_timer;
      TextView countDownTimer = ViewBindings.findChildViewById(rootView, id);
      if (countDownTimer == null) {
        break missingId;
      }

      id = R.id.guardian_root_view;
      View guardianRootView = ViewBindings.findChildViewById(rootView, id);
      if (guardianRootView == null) {
        break missingId;
      }

      id = R.id.army_root_view;
      View armyRootView = ViewBindings.findChildViewById(rootView, id);
      if (armyRootView == null) {
        break missingId;
      }

      id = R.id.army_level_text;
      TextView armyLevelText = ViewBindings.findChildViewById(rootView, id);
      if (armyLevelText == null) {
        break missingId;
      }

      id = R.id.army_icon;
      ImageView armyIcon = ViewBindings.findChildViewById(rootView, id);
      if (armyIcon == null) {
        break missingId;
      }

      id = R.id.user_imgv;
      // The generic lookup result is cast to ImageView on assignment; a view of another class
      // under user_imgv throws ClassCastException here.
      ImageView userImgv = ViewBindings.findChildViewById(rootView, id);
      if (userImgv == null) {
        break missingId;
      }

      id = R.id.filter_root_view;
      View filterRootView = ViewBindings.findChildViewById(rootView, id);
      if (filterRootView == null) {
        break missingId;
      }

      // All ten references are non-null here; the root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ItemRockAreaListHeaderItemViewBinding((ConstraintLayout) rootView, armyItem, guardianItem, filterItem, countDownTimer, guardianRootView, armyRootView, armyLevelText, armyIcon, userImgv, filterRootView);
    }
    // For example, a layout lacking user_imgv arrives here after eight lookups succeed, with id
    // equal to R.id.user_imgv, and the message gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
