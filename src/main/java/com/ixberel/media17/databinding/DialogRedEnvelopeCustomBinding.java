/*
 * Binds a layout whose root is a LinearLayout with two buttons, a nested LinearLayout, a CheckBox,
 * two EditTexts and three TextViews, all required. inflate builds the tree unattached and passes
 * the root to bind. bind looks up each child by id in a fixed order and throws with the resource
 * name of the first one that is absent. Only a complete set reaches the private constructor, which
 * just stores the references.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Has no unchecked lookups: every public field comes from bind, so each is non-null once an
 * instance exists.
 */
public final class DialogRedEnvelopeCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final EditText amountInput;

  @NonNull
  public final TextView unitLabel;

  @NonNull
  public final EditText noteInput;

  @NonNull
  public final TextView hintText;

  private DialogRedEnvelopeCustomBinding(@NonNull LinearLayout rootView,
      @NonNull Button confirmButton, @NonNull Button cancelButton,
      @NonNull LinearLayout optionsLayout, @NonNull CheckBox checkBox, @NonNull TextView labelText,
      @NonNull EditText amountInput, @NonNull TextView unitLabel, @NonNull EditText noteInput,
      @NonNull TextView hintText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.optionsLayout = optionsLayout;
    this.checkBox = checkBox;
    this.labelText = labelText;
    this.amountInput = amountInput;
    this.unitLabel = unitLabel;
    this.noteInput = noteInput;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRedEnvelopeCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root for bind; a given parent only shapes its layout params
    // unless attachToParent adds the view below.
    View root = inflater.inflate(2131493345, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // With attachToParent true, the view is already in parent when bind runs; parent must then be
    // non-null.
    return bind(root);
  }

  @NonNull
  public static DialogRedEnvelopeCustomBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, and after any break it is the id reported in the exception.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing the message names only the
      // first, starting with confirmButton.
      id = 2131296970;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131297511;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131299914;
      LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = 2131300870;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = 2131300871;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131300872;
      EditText amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) {
        break missingId;
      }

      id = 2131300873;
      TextView unitLabel = ViewBindings.findChildViewById(rootView, id);
      if (unitLabel == null) {
        break missingId;
      }

      id = 2131300874;
      EditText noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = 2131300878;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The cast to LinearLayout assumes the layout root type; another root would throw
      // ClassCastException instead of the missing-view error.
      return new DialogRedEnvelopeCustomBinding((LinearLayout) rootView, confirmButton, cancelButton,
          optionsLayout, checkBox, labelText, amountInput, unitLabel, noteInput, hintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
