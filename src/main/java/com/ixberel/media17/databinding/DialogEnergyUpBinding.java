/*
 * Holds typed references to the views of an inflated dialog layout rooted in a ConstraintLayout.
 * inflate loads the layout and passes its root to bind, which resolves fourteen children in a
 * fixed order. The first eleven share the id variable and the labeled block, so a missing one is
 * named by the common throw after the block. The last three each throw their own
 * NullPointerException with the same message format. Only when every lookup succeeds does the
 * private constructor store all fifteen references.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class DialogEnergyUpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView extraText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView labelText;

  /**
   * Guideline is a ConstraintLayout helper for positioning. It is required by bind like every
   * other view here, so a layout without it cannot be bound.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView countText;

  @NonNull
  public final View gotItText;

  @NonNull
  public final android.widget.ImageView img;

  private DialogEnergyUpBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amountText,
      @NonNull View divider, @NonNull TextView extraText, @NonNull TextView descriptionText,
      @NonNull TextView labelText, @NonNull Guideline guideline, @NonNull ImageView iconImage,
      @NonNull TextView nameText, @NonNull TextView valueText, @NonNull TextView timeText,
      @NonNull TextView title, @NonNull TextView countText, @NonNull View gotItText, @NonNull android.widget.ImageView img) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.divider = divider;
    this.extraText = extraText;
    this.descriptionText = descriptionText;
    this.labelText = labelText;
    this.guideline = guideline;
    this.iconImage = iconImage;
    this.nameText = nameText;
    this.valueText = valueText;
    this.timeText = timeText;
    this.title = title;
    this.countText = countText;
    this.gotItText = gotItText;
    this.img = img;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnergyUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, addView attaches the root, and
    // parent must then be non-null.
    View root = inflater.inflate(2131493279, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnergyUpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these lookups decides which missing view is reported. If several are absent,
      // only the first in this sequence appears in the exception.
      id = 2131297634;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = 2131297708;
      // divider is typed only as View, so any view class with this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131297851;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      id = 2131297857;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131298330;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131298441;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131298696;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131300990;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131300993;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = 2131301258;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // title uses R.id.title but follows the same set-id-then-break pattern as the numeric ids
      // before it.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // From here on, id is no longer updated. Each lookup throws inline with its own R.id
      // constant, so the shared throw after the block is never used for these three views.
      TextView countText = ViewBindings.findChildViewById(rootView, R.id.count_text);
      if (countText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.count_text)));
      }
      // gotItText is held as a plain View, so the layout may use any view type for it.
      View gotItText = ViewBindings.findChildViewById(rootView, R.id.got_it_text);
      if (gotItText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.got_it_text)));
      }
      android.widget.ImageView img = ViewBindings.findChildViewById(rootView, R.id.img);
      if (img == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.img)));
      }
      // Reached only after all fourteen lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new DialogEnergyUpBinding((ConstraintLayout) rootView, amountText, divider, extraText,
          descriptionText, labelText, guideline, iconImage, nameText, valueText, timeText, title, countText, gotItText, img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
