/*
 * Gathers typed references to the views of one row layout, so callers can reach them without
 * repeated lookups. inflate builds the row from a layout resource and hands it to bind. bind casts
 * the root to FrameLayout, finds each of the eighteen other required views by ID in a fixed order,
 * and passes them all to the private constructor. At the first lookup that finds nothing, bind
 * throws with that view's resource name, so a binding never holds a null view.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class TreasureListRowBinding implements ViewBinding {
  /**
   * Root of the row; bind accepts only a FrameLayout here, and frameContainer refers to the same
   * object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final TextView fourthText;

  /**
   * Filled by casting the root rather than by an ID lookup, so it is the same object as rootView.
   */
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final TextView sixthText;

  @NonNull
  public final LinearLayout fourthLayout;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final ImageView fifthImage;

  @NonNull
  public final TextView seventhText;

  @NonNull
  public final TextView eighthText;

  /**
   * Found by ID below the root, so it is a different FrameLayout from rootView and frameContainer.
   */
  @NonNull
  public final FrameLayout lastFrame;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private TreasureListRowBinding(@NonNull FrameLayout rootView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull LinearLayout firstLayout,
      @NonNull TextView thirdText, @NonNull LinearLayout secondLayout,
      @NonNull LinearLayout thirdLayout, @NonNull TextView fourthText,
      @NonNull FrameLayout frameContainer, @NonNull TextView fifthText, @NonNull TextView sixthText,
      @NonNull LinearLayout fourthLayout, @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull ImageView thirdImage, @NonNull ImageView fourthImage,
      @NonNull ImageView fifthImage, @NonNull TextView seventhText,
      @NonNull TextView eighthText, @NonNull FrameLayout lastFrame) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.firstLayout = firstLayout;
    this.thirdText = thirdText;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.fourthText = fourthText;
    this.frameContainer = frameContainer;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.fourthLayout = fourthLayout;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.fifthImage = fifthImage;
    this.seventhText = seventhText;
    this.eighthText = eighthText;
    this.lastFrame = lastFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes parent with attachment off so the root gets its layout parameters from it, then
   * attaches with addView; parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static TreasureListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131494528, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only if every required view exists; otherwise it throws NullPointerException
   * naming the first missing one. A root that is not a FrameLayout fails the cast with
   * ClassCastException.
   */
  @NonNull
  public static TreasureListRowBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it still holds the ID of the view that
    // was not found.
    int id;
    // Any break skips the return and lands on the error path after this labelled block.
    missingId: {
      id = 2131296365;
      // findChildViewById searches only the root's descendants and returns null, not an exception,
      // when no view has the ID.
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131296366;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131298237;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = 2131298238;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131298266;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = 2131298267;
      LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = 2131298268;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // No ID is assigned here, so this step cannot send a break to the error path.
      FrameLayout frameContainer = (FrameLayout) rootView;

      id = 2131298285;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = 2131298289;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = 2131298290;
      LinearLayout fourthLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthLayout == null) {
        break missingId;
      }

      id = 2131298291;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131299858;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = 2131299859;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = 2131299860;
      ImageView fifthImage = ViewBindings.findChildViewById(rootView, id);
      if (fifthImage == null) {
        break missingId;
      }

      id = 2131300022;
      TextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = 2131300100;
      TextView eighthText = ViewBindings.findChildViewById(rootView, id);
      if (eighthText == null) {
        break missingId;
      }

      id = 2131302175;
      FrameLayout lastFrame = ViewBindings.findChildViewById(rootView, id);
      if (lastFrame == null) {
        break missingId;
      }

      return new TreasureListRowBinding((FrameLayout) rootView, firstText, secondText, firstLayout,
          thirdText, secondLayout, thirdLayout, fourthText, frameContainer, fifthText, sixthText,
          fourthLayout, firstImage, secondImage, thirdImage, fourthImage, fifthImage, seventhText,
          eighthText, lastFrame);
    }
    // For example, if secondText is missing, id still holds the value set just before its lookup
    // and no later lookup runs; this line turns that number into the resource name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
