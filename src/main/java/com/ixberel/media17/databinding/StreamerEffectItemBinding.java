/*
 * Holds the root ConstraintLayout of streamer_effect_item and 27 required child views, typed as
 * ImageView, TextView, FrameLayout, Button or plain View. Both inflate overloads inflate the
 * layout unattached and hand its root to bind, which looks up every child by ID in field order and
 * passes them all to the private constructor in one call. The filter, green-screen and makeup item
 * bindings in this package also call bind on one of their own children, so any view given to it
 * must hold all 27 IDs.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout streamer_effect_item: the ConstraintLayout root and 27 child views that its callers read.
 */
public final class StreamerEffectItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its ConstraintLayout
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and set once in the constructor, so a binding keeps the views
   * found at bind time; picking up a different view tree means calling bind again.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final View clickView;

  @NonNull
  public final View selectedMark;

  @NonNull
  public final View clickArea;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout selectedFrame;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final FrameLayout itemLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final Button button;

  @NonNull
  public final View noneView;

  @NonNull
  public final View layoutEffectItem;

  @NonNull
  public final View viewEffectSelected;

  @NonNull
  public final ImageView imageEffectIcon;

  @NonNull
  public final TextView textEffectName;

  @NonNull
  public final TextView textPercentageHint;

  @NonNull
  public final FrameLayout viewSelectedFrame;

  @NonNull
  public final View viewModifyHint;

  @NonNull
  public final View layoutEffect;

  /**
   * The last four fields take the names of their IDs as they stand: c is an ImageView, d and e are
   * plain Views, f is a TextView.
   */
  @NonNull
  public final ImageView c;

  @NonNull
  public final View d;

  @NonNull
  public final View e;

  @NonNull
  public final TextView f;

  /**
   * Takes all 27 views positionally; the argument order must match the call at the end of bind,
   * and since many parameters share a type, swapping two of them would still compile but store the
   * wrong views.
   */
  private StreamerEffectItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon, @NonNull TextView label, @NonNull View clickView, @NonNull View selectedMark, @NonNull View clickArea, @NonNull ImageView ivIcon, @NonNull TextView tvTitle, @NonNull FrameLayout selectedFrame, @NonNull ImageView image, @NonNull TextView name, @NonNull FrameLayout itemLayout, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull Button button, @NonNull View noneView, @NonNull View layoutEffectItem, @NonNull View viewEffectSelected, @NonNull ImageView imageEffectIcon, @NonNull TextView textEffectName, @NonNull TextView textPercentageHint, @NonNull FrameLayout viewSelectedFrame, @NonNull View viewModifyHint, @NonNull View layoutEffect, @NonNull ImageView c, @NonNull View d, @NonNull View e, @NonNull TextView f) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
    this.clickView = clickView;
    this.selectedMark = selectedMark;
    this.clickArea = clickArea;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
    this.selectedFrame = selectedFrame;
    this.image = image;
    this.name = name;
    this.itemLayout = itemLayout;
    this.imageView = imageView;
    this.textView = textView;
    this.button = button;
    this.noneView = noneView;
    this.layoutEffectItem = layoutEffectItem;
    this.viewEffectSelected = viewEffectSelected;
    this.imageEffectIcon = imageEffectIcon;
    this.textEffectName = textEffectName;
    this.textPercentageHint = textPercentageHint;
    this.viewSelectedFrame = viewSelectedFrame;
    this.viewModifyHint = viewModifyHint;
    this.layoutEffect = layoutEffect;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamerEffectItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no parent to build the root's layout parameters
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreamerEffectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this layout's own root, which bind then casts;
    // attaching follows only when asked.
    View root = inflater.inflate(R.layout.streamer_effect_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreamerEffectItemBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each step records its ID in id and breaks out on the first null, so id names
    // the missing view whenever control reaches the lines after the block.
    missingId: {
      id = R.id.icon;
      // findChildViewById is generic, so the result is cast to the declared type on assignment; a
      // view that carries this ID but is of another class throws ClassCastException here instead
      // of breaking out.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.click_view;
      View clickView = ViewBindings.findChildViewById(rootView, id);
      if (clickView == null) {
        break missingId;
      }

      id = R.id.selected_mark;
      View selectedMark = ViewBindings.findChildViewById(rootView, id);
      if (selectedMark == null) {
        break missingId;
      }

      id = R.id.click_area;
      View clickArea = ViewBindings.findChildViewById(rootView, id);
      if (clickArea == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.selected_frame;
      FrameLayout selectedFrame = ViewBindings.findChildViewById(rootView, id);
      if (selectedFrame == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.item_layout;
      FrameLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Unlike most neighbouring IDs this one is camelCase, so it must be referenced as
      // R.id.textView.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.none_view;
      View noneView = ViewBindings.findChildViewById(rootView, id);
      if (noneView == null) {
        break missingId;
      }

      id = R.id.layout_effect_item;
      View layoutEffectItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutEffectItem == null) {
        break missingId;
      }

      id = R.id.view_effect_selected;
      View viewEffectSelected = ViewBindings.findChildViewById(rootView, id);
      if (viewEffectSelected == null) {
        break missingId;
      }

      id = R.id.image_effect_icon;
      ImageView imageEffectIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageEffectIcon == null) {
        break missingId;
      }

      id = R.id.text_effect_name;
      TextView textEffectName = ViewBindings.findChildViewById(rootView, id);
      if (textEffectName == null) {
        break missingId;
      }

      id = R.id.text_percentage_hint;
      TextView textPercentageHint = ViewBindings.findChildViewById(rootView, id);
      if (textPercentageHint == null) {
        break missingId;
      }

      id = R.id.view_selected_frame;
      FrameLayout viewSelectedFrame = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectedFrame == null) {
        break missingId;
      }

      id = R.id.view_modify_hint;
      View viewModifyHint = ViewBindings.findChildViewById(rootView, id);
      if (viewModifyHint == null) {
        break missingId;
      }

      id = R.id.layout_effect;
      View layoutEffect = ViewBindings.findChildViewById(rootView, id);
      if (layoutEffect == null) {
        break missingId;
      }

      // StreamerFilterItemBinding finds this item through the ID d and
      // StreamerGreenScreenItemBinding through c, and each then requires c, d, e and f again
      // beneath that child, so the same IDs appear at two levels.
      id = R.id.c;
      ImageView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.d;
      View d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.e;
      View e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.f;
      TextView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      // Reached only after all 27 lookups succeed; a root of a class other than ConstraintLayout
      // throws ClassCastException at this cast.
      return new StreamerEffectItemBinding((ConstraintLayout) rootView, icon, label, clickView, selectedMark, clickArea, ivIcon, tvTitle, selectedFrame, image, name, itemLayout, imageView, textView, button, noneView, layoutEffectItem, viewEffectSelected, imageEffectIcon, textEffectName, textPercentageHint, viewSelectedFrame, viewModifyHint, layoutEffect, c, d, e, f);
    }
    // The numeric ID left in id becomes its resource name for the exception text; for example, a
    // layout that has icon but lacks label fails naming R.id.label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
