/*
 * Binds the children of one inflated layout, rooted in a ConstraintLayout, to typed final fields
 * so callers reach each view without repeated lookups. inflate builds the layout from its resource
 * and hands the root to bind, and bind can also be called on a root inflated elsewhere. bind looks
 * up every required child by ID in a fixed sequence and passes them all to the private
 * constructor, so an instance exists only when all seventeen were found; the first failed lookup
 * throws instead.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.view.WrapContentHeightViewPager;

public final class FragmentLaborrewardBinding implements ViewBinding {
  /**
   * Each public view field is final and non-null after construction, since bind rejects any absent
   * child before calling the constructor.
   */
  @NonNull
  public final View viewDivider;

  @NonNull
  public final TextView viewTitle;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final WrapContentHeightViewPager contentViewpager;

  @NonNull
  public final View viewSpacer;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final View viewFooter;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final TextView valueText;

  /**
   * Private so the only way in is bind, which has already null-checked every argument; it stores
   * the references as given and performs no lookups.
   */
  private FragmentLaborrewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull View viewDivider, @NonNull TextView viewTitle, @NonNull ImageView iconImage,
      @NonNull View bottomDivider, @NonNull TextView countText,
      @NonNull TextView descriptionText, @NonNull LinearLayout actionLayout,
      @NonNull RecyclerView listView, @NonNull TextView labelText, @NonNull TextView footerText,
      @NonNull TextView hintText, @NonNull WrapContentHeightViewPager contentViewpager,
      @NonNull View viewSpacer, @NonNull LinearLayout footerLayout, @NonNull View viewFooter,
      @NonNull TextView subTitleText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.viewDivider = viewDivider;
    this.viewTitle = viewTitle;
    this.iconImage = iconImage;
    this.bottomDivider = bottomDivider;
    this.countText = countText;
    this.descriptionText = descriptionText;
    this.actionLayout = actionLayout;
    this.listView = listView;
    this.labelText = labelText;
    this.footerText = footerText;
    this.hintText = hintText;
    this.contentViewpager = contentViewpager;
    this.viewSpacer = viewSpacer;
    this.footerLayout = footerLayout;
    this.viewFooter = viewFooter;
    this.subTitleText = subTitleText;
    this.valueText = valueText;
  }

  /**
   * Returns the root typed as ConstraintLayout instead of View, so callers need no cast for
   * layout-specific calls.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public static FragmentLaborrewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply layout params for
    // the root; the root is then added by hand only when requested.
    View root = inflater.inflate(2131493499, parent, false);
    // A true attachToParent needs a non-null parent despite its annotation, otherwise addView is
    // called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root, whether from inflate or inflated elsewhere; each lookup searches below
   * rootView, and the child IDs are checked in ascending numeric order.
   */
  @NonNull
  public static FragmentLaborrewardBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Every lookup first stores its ID in id, so a break leaves exactly the failing ID there for
    // the message after the block.
    missingId: {
      id = 2131298843;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = 2131299210;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      id = 2131299222;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131299226;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = 2131299227;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131299230;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131299238;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = 2131299243;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = 2131299244;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131299246;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131299247;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131299248;
      // findChildViewById infers its type from this variable, so a view of another class under
      // this ID fails here with ClassCastException, not with the missing-view message.
      WrapContentHeightViewPager contentViewpager = ViewBindings.findChildViewById(rootView, id);
      if (contentViewpager == null) {
        break missingId;
      }

      id = 2131300338;
      View viewSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewSpacer == null) {
        break missingId;
      }

      id = 2131300615;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131301184;
      View viewFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewFooter == null) {
        break missingId;
      }

      id = 2131301431;
      TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = 2131301983;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast also requires the root itself
      // to be a ConstraintLayout.
      return new FragmentLaborrewardBinding((ConstraintLayout) rootView, viewDivider,
          viewTitle, iconImage, bottomDivider, countText, descriptionText, actionLayout,
          listView, labelText, footerText, hintText, contentViewpager, viewSpacer, footerLayout,
          viewFooter, subTitleText, valueText);
    }
    // Turns the numeric ID into its full resource name, in package:type/entry form, so the failure
    // names the view; an ID unknown to these resources makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
