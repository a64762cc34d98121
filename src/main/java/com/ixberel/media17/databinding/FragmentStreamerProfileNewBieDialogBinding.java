/*
 * Binds a dialog layout rooted at a FrameLayout with twenty-six required child views: ten buttons,
 * five title texts, three icon images, a custom border view, two row layouts, two constraint
 * sections, vertical and horizontal scroll views, and a progress bar. inflate builds the tree and
 * calls bind. bind checks every id in sequence, and the first one not found ends the process with
 * an exception that names it. Only a fully resolved tree produces an instance, and its public
 * final fields are then read directly by callers.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.common.ui.ProfileBorderView;

public final class FragmentStreamerProfileNewBieDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Fields are declared in a different order from the lookups in bind and from the ordinal words
   * in their names; their position here has no effect on behaviour.
   */
  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final ProfileBorderView borderView;

  @NonNull
  public final Button eighthButton;

  @NonNull
  public final ImageView firstIconImage;

  @NonNull
  public final Button fifthButton;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final TextView firstTitleText;

  @NonNull
  public final Button fourthButton;

  @NonNull
  public final Button ninthButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final ImageView secondIconImage;

  @NonNull
  public final TextView fourthTitleText;

  @NonNull
  public final TextView fifthTitleText;

  @NonNull
  public final TextView secondTitleText;

  @NonNull
  public final Button seventhButton;

  @NonNull
  public final Button sixthButton;

  @NonNull
  public final Button tenthButton;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final ImageView thirdIconImage;

  @NonNull
  public final LinearLayout middleRow;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView thirdTitleText;

  @NonNull
  public final ScrollView verticalScroll;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final HorizontalScrollView horizontalScroll;

  /**
   * Many adjacent parameters share a type, such as runs of Button and of TextView, so two
   * arguments passed in swapped order at the call in bind still compile but attach each field to
   * the wrong view. Any added view must be inserted at the matching position in both the signature
   * and that call.
   */
  private FragmentStreamerProfileNewBieDialogBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout buttonRow, @NonNull ProfileBorderView borderView,
      @NonNull Button eighthButton, @NonNull ImageView firstIconImage, @NonNull Button fifthButton,
      @NonNull Button firstButton, @NonNull TextView firstTitleText, @NonNull Button fourthButton,
      @NonNull Button ninthButton, @NonNull Button secondButton, @NonNull ImageView secondIconImage,
      @NonNull TextView fourthTitleText, @NonNull TextView fifthTitleText,
      @NonNull TextView secondTitleText,
      @NonNull Button seventhButton, @NonNull Button sixthButton, @NonNull Button tenthButton,
      @NonNull ConstraintLayout topLayout, @NonNull Button thirdButton,
      @NonNull ImageView thirdIconImage, @NonNull LinearLayout middleRow,
      @NonNull ConstraintLayout bottomLayout, @NonNull TextView thirdTitleText,
      @NonNull ScrollView verticalScroll, @NonNull ProgressBar loadingProgress,
      @NonNull HorizontalScrollView horizontalScroll) {
    // Each assignment copies a reference unchanged. The binding does not create or own the views;
    // they belong to the tree under rootView.
    this.rootView = rootView;
    this.buttonRow = buttonRow;
    this.borderView = borderView;
    this.eighthButton = eighthButton;
    this.firstIconImage = firstIconImage;
    this.fifthButton = fifthButton;
    this.firstButton = firstButton;
    this.firstTitleText = firstTitleText;
    this.fourthButton = fourthButton;
    this.ninthButton = ninthButton;
    this.secondButton = secondButton;
    this.secondIconImage = secondIconImage;
    this.fourthTitleText = fourthTitleText;
    this.fifthTitleText = fifthTitleText;
    this.secondTitleText = secondTitleText;
    this.seventhButton = seventhButton;
    this.sixthButton = sixthButton;
    this.tenthButton = tenthButton;
    this.topLayout = topLayout;
    this.thirdButton = thirdButton;
    this.thirdIconImage = thirdIconImage;
    this.middleRow = middleRow;
    this.bottomLayout = bottomLayout;
    this.thirdTitleText = thirdTitleText;
    this.verticalScroll = verticalScroll;
    this.loadingProgress = loadingProgress;
    this.horizontalScroll = horizontalScroll;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached so that bind receives the FrameLayout root itself, then adds it to parent
   * only when asked; a true flag with a null parent fails at addView.
   */
  @NonNull
  public static FragmentStreamerProfileNewBieDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493647, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, as long as its root is a FrameLayout and all
   * twenty-six ids exist beneath it.
   */
  @NonNull
  public static FragmentStreamerProfileNewBieDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The checks run in a fixed order, and the first absent id ends the search. If, say, both
      // the first button and the tenth button were removed from the layout, only the first
      // button's id would be reported, because its check comes first.
      id = 2131296439;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131296440;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131296441;
      TextView firstTitleText = ViewBindings.findChildViewById(rootView, id);
      if (firstTitleText == null) {
        break missingId;
      }

      id = 2131296442;
      Button thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = 2131296443;
      Button fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = 2131296444;
      Button fifthButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      id = 2131296445;
      // A row container is required just like the widgets. Losing only the container, even with
      // its buttons still present elsewhere in the tree, still makes bind throw.
      LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      id = 2131296758;
      // A project-specific view class. findChildViewById returns it typed by inference, so an
      // element with this id but of another class raises ClassCastException here instead of
      // reaching the null check.
      ProfileBorderView borderView = ViewBindings.findChildViewById(rootView, id);
      if (borderView == null) {
        break missingId;
      }

      id = 2131296882;
      Button sixthButton = ViewBindings.findChildViewById(rootView, id);
      if (sixthButton == null) {
        break missingId;
      }

      id = 2131296977;
      Button seventhButton = ViewBindings.findChildViewById(rootView, id);
      if (seventhButton == null) {
        break missingId;
      }

      id = 2131296978;
      Button eighthButton = ViewBindings.findChildViewById(rootView, id);
      if (eighthButton == null) {
        break missingId;
      }

      id = 2131296987;
      TextView secondTitleText = ViewBindings.findChildViewById(rootView, id);
      if (secondTitleText == null) {
        break missingId;
      }

      id = 2131298812;
      ImageView firstIconImage = ViewBindings.findChildViewById(rootView, id);
      if (firstIconImage == null) {
        break missingId;
      }

      id = 2131299293;
      // The section layouts are bound as ConstraintLayout, so changing their element type in the
      // layout file requires changing the field type too.
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = 2131299294;
      LinearLayout middleRow = ViewBindings.findChildViewById(rootView, id);
      if (middleRow == null) {
        break missingId;
      }

      id = 2131299461;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131300100;
      TextView thirdTitleText = ViewBindings.findChildViewById(rootView, id);
      if (thirdTitleText == null) {
        break missingId;
      }

      id = 2131300418;
      ImageView secondIconImage = ViewBindings.findChildViewById(rootView, id);
      if (secondIconImage == null) {
        break missingId;
      }

      id = 2131300436;
      Button ninthButton = ViewBindings.findChildViewById(rootView, id);
      if (ninthButton == null) {
        break missingId;
      }

      id = 2131300661;
      // Both scroll containers are required. A ScrollView and a HorizontalScrollView are distinct
      // types, and swapping their ids in the layout would fail at these typed assignments.
      ScrollView verticalScroll = ViewBindings.findChildViewById(rootView, id);
      if (verticalScroll == null) {
        break missingId;
      }

      id = 2131300681;
      // The progress bar is required like every other view, so it must be present in the layout
      // even when it starts hidden.
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = 2131300961;
      ImageView thirdIconImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdIconImage == null) {
        break missingId;
      }

      id = 2131301180;
      HorizontalScrollView horizontalScroll = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScroll == null) {
        break missingId;
      }

      id = 2131302083;
      Button tenthButton = ViewBindings.findChildViewById(rootView, id);
      if (tenthButton == null) {
        break missingId;
      }

      id = 2131302618;
      TextView fourthTitleText = ViewBindings.findChildViewById(rootView, id);
      if (fourthTitleText == null) {
        break missingId;
      }

      id = 2131302967;
      TextView fifthTitleText = ViewBindings.findChildViewById(rootView, id);
      if (fifthTitleText == null) {
        break missingId;
      }

      // The long argument list must follow the constructor's parameter order exactly, not the
      // order of the lookups above, and the root is cast to FrameLayout, so a different root
      // element type fails here.
      return new FragmentStreamerProfileNewBieDialogBinding((FrameLayout) rootView, buttonRow,
          borderView, eighthButton, firstIconImage, fifthButton, firstButton, firstTitleText,
          fourthButton, ninthButton, secondButton, secondIconImage, fourthTitleText,
          fifthTitleText, secondTitleText,
          seventhButton, sixthButton, tenthButton, topLayout, thirdButton, thirdIconImage,
          middleRow, bottomLayout, thirdTitleText, verticalScroll, loadingProgress, horizontalScroll);
    }
    // Reached only by a break. getResourceName maps the stored id to its full resource name so the
    // thrown message identifies which of the twenty-six views was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
