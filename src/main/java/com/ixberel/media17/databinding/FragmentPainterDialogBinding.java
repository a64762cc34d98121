/*
 * Binds the painter dialog layout. inflate builds the view tree and passes its root to bind, which
 * looks up twelve required children by literal resource id in a fixed order and throws on the
 * first one it cannot find. Once all twelve are found, the private constructor stores them with
 * the root and then finds eight more views itself with findViewById by their R.id names. The root
 * must be a ConstraintLayout, because bind casts it to that type twice, as the root and as
 * parentLayout, so both refer to the same object. Every field is final and set once, so a binding
 * describes one inflated tree.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.hotlivev2.view.InvertedRoundedView;
import com.ixberel.media17.modules.painter.customview.PainterAnimationView;
import com.ixberel.media17.modules.painter.customview.PainterExpandableButton;
import com.ixberel.media17.modules.painter.customview.VerticalSeekBar;

public final class FragmentPainterDialogBinding implements ViewBinding {
  /**
   * Set in the constructor by findViewById rather than checked in bind, as are the seven fields
   * declared after it down to animationView.
   */
  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView thirdImageButton;

  @NonNull
  public final android.widget.TextView secondImageButton;

  @NonNull
  public final com.ixberel.media17.modules.painter.customview.PainterExpandableButton secondExpandableButton;

  @NonNull
  public final android.widget.TextView fourthImageButton;

  @NonNull
  public final android.widget.TextView firstImageButton;

  @NonNull
  public final com.ixberel.media17.modules.painter.customview.PainterExpandableButton firstExpandableButton;

  @NonNull
  public final com.ixberel.media17.view.animation.AnimationView animationView;

  /**
   * Root of the inflated tree, returned by getRoot; private, so callers reach it only through that
   * method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomView;

  @NonNull
  public final InvertedRoundedView contentLayout;

  @NonNull
  public final ImageButton fillCircleBtn;

  @NonNull
  public final PainterExpandableButton fillCircleExpanded;

  @NonNull
  public final ImageButton filledRectBtn;

  @NonNull
  public final PainterExpandableButton filledRectExpanded;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageButton outlineCircleBtn;

  @NonNull
  public final PainterAnimationView outlineCircleSubCircleTrash;

  @NonNull
  public final ImageButton outlineRectBtn;

  /**
   * Same object as rootView: bind casts the root itself instead of searching for a child with this
   * name.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final VerticalSeekBar volumeSeekBar;

  @NonNull
  public final View overlayView;

  /**
   * Private, so instances come only from bind, which has already found the twelve child arguments;
   * the argument order must match the call in bind, because several parameters share a type and a
   * swap would still compile.
   */
  private FragmentPainterDialogBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomView,
      @NonNull InvertedRoundedView contentLayout, @NonNull ImageButton fillCircleBtn,
      @NonNull PainterExpandableButton fillCircleExpanded, @NonNull ImageButton filledRectBtn,
      @NonNull PainterExpandableButton filledRectExpanded, @NonNull TextView hintText,
      @NonNull ImageButton outlineCircleBtn,
      @NonNull PainterAnimationView outlineCircleSubCircleTrash,
      @NonNull ImageButton outlineRectBtn,
      @NonNull ConstraintLayout parentLayout, @NonNull VerticalSeekBar volumeSeekBar,
      @NonNull View overlayView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.contentLayout = contentLayout;
    this.fillCircleBtn = fillCircleBtn;
    this.fillCircleExpanded = fillCircleExpanded;
    this.filledRectBtn = filledRectBtn;
    this.filledRectExpanded = filledRectExpanded;
    this.hintText = hintText;
    this.outlineCircleBtn = outlineCircleBtn;
    this.outlineCircleSubCircleTrash = outlineCircleSubCircleTrash;
    this.outlineRectBtn = outlineRectBtn;
    this.parentLayout = parentLayout;
    this.volumeSeekBar = volumeSeekBar;
    this.overlayView = overlayView;
    // These lookups must come after rootView is assigned because they search from it; findViewById
    // also matches the root itself and returns null when no view has the id, and bind does not
    // check these eight.
    this.animationView = this.rootView.findViewById(com.ixberel.media17.R.id.animation_view);
    this.firstExpandableButton = this.rootView.findViewById(com.ixberel.media17.R.id.first_expandable_button);
    this.firstImageButton = this.rootView.findViewById(com.ixberel.media17.R.id.first_image_button);
    this.fourthImageButton = this.rootView.findViewById(com.ixberel.media17.R.id.fourth_image_button);
    this.secondExpandableButton = this.rootView.findViewById(com.ixberel.media17.R.id.second_expandable_button);
    this.secondImageButton = this.rootView.findViewById(com.ixberel.media17.R.id.second_image_button);
    this.thirdImageButton = this.rootView.findViewById(com.ixberel.media17.R.id.third_image_button);
    this.titleText = this.rootView.findViewById(com.ixberel.media17.R.id.title_text);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPainterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the returned view is the layout's own root, which
    // is what bind needs; parent, when given, still supplies layout params, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.fragment_painter_dialog, parent, false);
    // parent must not be null when attachToParent is true, or the addView call fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPainterDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Example: if bottomView and contentLayout are found but fillCircleBtn is not, id still
      // holds fillCircleBtn's value when the break runs, the nine later lookups are skipped, and
      // the message names the resource for that id.
      id = 2131296778;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = 2131297041;
      InvertedRoundedView contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131300365;
      ImageButton fillCircleBtn = ViewBindings.findChildViewById(rootView, id);
      if (fillCircleBtn == null) {
        break missingId;
      }

      id = 2131300366;
      PainterExpandableButton fillCircleExpanded = ViewBindings.findChildViewById(rootView, id);
      if (fillCircleExpanded == null) {
        break missingId;
      }

      id = 2131300367;
      ImageButton filledRectBtn = ViewBindings.findChildViewById(rootView, id);
      if (filledRectBtn == null) {
        break missingId;
      }

      id = 2131300368;
      PainterExpandableButton filledRectExpanded = ViewBindings.findChildViewById(rootView, id);
      if (filledRectExpanded == null) {
        break missingId;
      }

      id = 2131300369;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131300370;
      ImageButton outlineCircleBtn = ViewBindings.findChildViewById(rootView, id);
      if (outlineCircleBtn == null) {
        break missingId;
      }

      id = 2131300371;
      PainterAnimationView outlineCircleSubCircleTrash = ViewBindings.findChildViewById(rootView, id);
      if (outlineCircleSubCircleTrash == null) {
        break missingId;
      }

      id = 2131300372;
      ImageButton outlineRectBtn = ViewBindings.findChildViewById(rootView, id);
      if (outlineRectBtn == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root is taken by cast; a layout
      // whose root is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = 2131301679;
      VerticalSeekBar volumeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekBar == null) {
        break missingId;
      }

      id = 2131302140;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views.
      return new FragmentPainterDialogBinding((ConstraintLayout) rootView, bottomView, contentLayout,
          fillCircleBtn, fillCircleExpanded, filledRectBtn, filledRectExpanded,
          hintText, outlineCircleBtn, outlineCircleSubCircleTrash, outlineRectBtn, parentLayout,
          volumeSeekBar, overlayView);
    }
    // id still holds the value set just before the lookup that failed; getResourceName turns it
    // into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null lets callers use the @NonNull result without checking it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
