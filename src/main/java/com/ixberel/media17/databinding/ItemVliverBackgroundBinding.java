/*
 * Binds one item layout whose root is a ConstraintLayout. inflate() builds the view tree, bind()
 * checks for nine required children, and the private constructor stores them. Six further fields
 * are filled in the constructor with findViewById on the root and are not checked by bind(). If a
 * required child is missing, bind() throws a NullPointerException that names the resource.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemVliverBackgroundBinding implements ViewBinding {
  /**
   * This field and the others down to deleteState come from findViewById in the constructor, not
   * from bind(). Each one is null when no view in the tree carries its ID, even after bind()
   * succeeds.
   */
  @NonNull
  public final android.view.View selectedBorder;

  @NonNull
  public final android.view.View itemBackground;

  @NonNull
  public final android.widget.ImageView imgLoading;

  @NonNull
  public final android.widget.ImageView imgBackground;

  @NonNull
  public final android.view.View disableState;

  @NonNull
  public final android.view.View deleteState;

  @NonNull
  public final View divider;

  @NonNull
  public final CardView cardOne;

  @NonNull
  public final CardView cardTwo;

  @NonNull
  public final ImageView ivOne;

  @NonNull
  public final ImageView ivTwo;

  @NonNull
  public final ImageView ivThree;

  @NonNull
  public final CardView cardThree;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View placeholder;

  /**
   * Private, and returned only through getRoot(). The constructor's lookups search from this view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  private ItemVliverBackgroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull CardView cardOne, @NonNull CardView cardTwo,
      @NonNull ImageView ivOne, @NonNull ImageView ivTwo, @NonNull ImageView ivThree,
      @NonNull CardView cardThree, @NonNull ProgressBar progressBar, @NonNull View placeholder) {
    // Set first because the lookups that follow read this.rootView.
    this.rootView = rootView;
    this.divider = divider;
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.ivOne = ivOne;
    this.ivTwo = ivTwo;
    this.ivThree = ivThree;
    this.cardThree = cardThree;
    this.progressBar = progressBar;
    this.placeholder = placeholder;
    this.deleteState = this.rootView.findViewById(com.ixberel.media17.R.id.delete_state);
    this.disableState = this.rootView.findViewById(com.ixberel.media17.R.id.disable_state);
    this.imgBackground = this.rootView.findViewById(com.ixberel.media17.R.id.img_background);
    this.imgLoading = this.rootView.findViewById(com.ixberel.media17.R.id.img_loading);
    this.itemBackground = this.rootView.findViewById(com.ixberel.media17.R.id.item_background);
    this.selectedBorder = this.rootView.findViewById(com.ixberel.media17.R.id.selected_border);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVliverBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so parent only supplies LayoutParams. Attaching is done
    // by addView when requested.
    View root = inflater.inflate(2131494004, parent, false);
    // parent must not be null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVliverBackgroundBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing leaves the block with its ID.
    int id;
    // A failed lookup breaks out with id set to the missing view's resource ID. The message after
    // the block is built from that ID.
    missingId: {
      id = 2131297626;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131297630;
      CardView cardOne = ViewBindings.findChildViewById(rootView, id);
      if (cardOne == null) {
        break missingId;
      }

      id = 2131297685;
      CardView cardTwo = ViewBindings.findChildViewById(rootView, id);
      if (cardTwo == null) {
        break missingId;
      }

      id = 2131298709;
      ImageView ivOne = ViewBindings.findChildViewById(rootView, id);
      if (ivOne == null) {
        break missingId;
      }

      id = 2131298755;
      ImageView ivTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivTwo == null) {
        break missingId;
      }

      id = 2131298789;
      ImageView ivThree = ViewBindings.findChildViewById(rootView, id);
      if (ivThree == null) {
        break missingId;
      }

      id = 2131298917;
      CardView cardThree = ViewBindings.findChildViewById(rootView, id);
      if (cardThree == null) {
        break missingId;
      }

      id = 2131300681;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131301270;
      View placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. Any other root class throws ClassCastException here,
      // after all nine children were found.
      return new ItemVliverBackgroundBinding((ConstraintLayout) rootView, divider, cardOne,
          cardTwo, ivOne, ivTwo, ivThree, cardThree, progressBar, placeholder);
    }
    // Converts the numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
