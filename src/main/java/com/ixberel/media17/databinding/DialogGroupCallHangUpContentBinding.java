/*
 * Binds a dialog layout whose ConstraintLayout root holds two buttons, four guidelines, three text
 * views, two image views and a nested ConstraintLayout, and exposes each of them as a final field.
 * Callers either call inflate, which builds the tree and then hands it to bind, or pass an already
 * inflated tree straight to bind. bind looks up all twelve children in a fixed order and builds an
 * instance only when every one is found; otherwise it throws with the resource name of the first
 * id that had no match. An instance holds view references only and keeps no other state.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private and is called only from bind, so every instance has already had all
 * twelve views found, and no field changes after construction.
 */
public final class DialogGroupCallHangUpContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button hangUpButton;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final Button muteButton;

  @NonNull
  public final ConstraintLayout controlsLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView statusText;

  private DialogGroupCallHangUpContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button hangUpButton, @NonNull Guideline startGuideline,
      @NonNull Guideline endGuideline, @NonNull Guideline topGuideline,
      @NonNull Guideline bottomGuideline, @NonNull TextView titleText,
      @NonNull ImageView avatarImage, @NonNull ImageView iconImage, @NonNull Button muteButton,
      @NonNull ConstraintLayout controlsLayout, @NonNull TextView nameText,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.hangUpButton = hangUpButton;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.topGuideline = topGuideline;
    this.bottomGuideline = bottomGuideline;
    this.titleText = titleText;
    this.avatarImage = avatarImage;
    this.iconImage = iconImage;
    this.muteButton = muteButton;
    this.controlsLayout = controlsLayout;
    this.nameText = nameText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupCallHangUpContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but is told not to attach, so it can build layout params from
    // the parent without adding the view; the view is added below only when asked, and bind sees
    // the same tree either way.
    View root = inflater.inflate(2131493296, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupCallHangUpContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131296597;
      // findChildViewById is generic, so the declared type of the local decides the cast; a view
      // of another class under this id throws ClassCastException here instead of being reported as
      // missing.
      Button hangUpButton = ViewBindings.findChildViewById(rootView, id);
      if (hangUpButton == null) {
        break missingId;
      }

      id = 2131298439;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = 2131298441;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = 2131298444;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = 2131298450;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = 2131298470;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131298547;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131298548;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131299571;
      Button muteButton = ViewBindings.findChildViewById(rootView, id);
      if (muteButton == null) {
        break missingId;
      }

      id = 2131300174;
      ConstraintLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = 2131300175;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131300176;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root that is not a ConstraintLayout
      // shows up as ClassCastException here rather than as a missing view.
      return new DialogGroupCallHangUpContentBinding((ConstraintLayout) rootView, hangUpButton,
          startGuideline, endGuideline, topGuideline, bottomGuideline, titleText, avatarImage,
          iconImage, muteButton, controlsLayout, nameText, statusText);
    }
    // Reached only through a break, so id holds the first id in lookup order with no match; if
    // titleText, nameText and statusText were all absent, only titleText's id is named, because
    // the lookup stops at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
