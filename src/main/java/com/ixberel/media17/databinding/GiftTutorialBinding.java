/*
 * Holds references to the gift tutorial views: a title and subtitle, two step layouts with their
 * text and images, and a description text. bind looks up eight required children in a fixed order
 * and reports the first missing one by resource name. The root is cast to RelativeLayout and
 * stored as both rootView and bottomLayout. descriptionText is not found by bind; the constructor
 * looks it up from the root with findViewById, so it is outside the missing-ID check. There is no
 * inflate method, so callers bind a view that was inflated elsewhere.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class GiftTutorialBinding implements ViewBinding {
  /**
   * Set in the constructor from the root rather than passed in by bind.
   */
  @NonNull
  public final android.widget.TextView descriptionText;

  @NonNull
  private final RelativeLayout rootView;

  /**
   * Unlike the other bindings in this package, contentLayout here is a child looked up by ID, not
   * the root.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout firstStepLayout;

  @NonNull
  public final TextView firstStepText;

  @NonNull
  public final LinearLayout secondStepLayout;

  @NonNull
  public final ImageView firstStepImage;

  @NonNull
  public final ImageView secondStepImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * The same view as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final RelativeLayout bottomLayout;

  /**
   * Parameter order follows bind's lookup order; descriptionText is not a parameter.
   */
  private GiftTutorialBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull LinearLayout firstStepLayout,
      @NonNull TextView firstStepText, @NonNull LinearLayout secondStepLayout,
      @NonNull ImageView firstStepImage, @NonNull ImageView secondStepImage,
      @NonNull TextView subtitleText, @NonNull TextView titleText,
      @NonNull RelativeLayout bottomLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.firstStepLayout = firstStepLayout;
    this.firstStepText = firstStepText;
    this.secondStepLayout = secondStepLayout;
    this.firstStepImage = firstStepImage;
    this.secondStepImage = secondStepImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.bottomLayout = bottomLayout;
    // This line must stay after the rootView assignment because the lookup reads that field;
    // findViewById searches the root and its descendants.
    this.descriptionText = this.rootView.findViewById(com.ixberel.media17.R.id.description_text);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftTutorialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup records its ID in id before searching, so a break leaves the failing ID there
    // for the message after the block.
    missingId: {
      id = 2131298265;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131298278;
      LinearLayout firstStepLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstStepLayout == null) {
        break missingId;
      }

      // This ID and the next two have the same values that GiftListRowBinding uses, so both
      // layouts share these view IDs.
      id = 2131298289;
      TextView firstStepText = ViewBindings.findChildViewById(rootView, id);
      if (firstStepText == null) {
        break missingId;
      }

      id = 2131298290;
      LinearLayout secondStepLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondStepLayout == null) {
        break missingId;
      }

      id = 2131298291;
      ImageView firstStepImage = ViewBindings.findChildViewById(rootView, id);
      if (firstStepImage == null) {
        break missingId;
      }

      // The second step image is found through the shared R.id.image constant.
      id = R.id.image;
      ImageView secondStepImage = ViewBindings.findChildViewById(rootView, id);
      if (secondStepImage == null) {
        break missingId;
      }

      id = 2131300022;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131300100;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast comes after all child lookups, so a missing child is reported before a wrong root
      // type would be.
      RelativeLayout bottomLayout = (RelativeLayout) rootView;
      // The root is passed both as the first argument and as bottomLayout.
      return new GiftTutorialBinding(bottomLayout, contentLayout, firstStepLayout,
          firstStepText, secondStepLayout, firstStepImage, secondStepImage, subtitleText,
          titleText, bottomLayout);
    }
    // Reached only through a break; the numeric id becomes a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
