/*
 * Binds a dialog layout with a ConstraintLayout root. bind resolves and null-checks two Buttons,
 * an EditText, two Guidelines, a divider, a ScrollView and a title TextView, in that order. The
 * constructor then fills three more fields, cancelButton, contentEditText and postButton, by
 * calling findViewById on the root with named resource ids. Those three go through no missing-view
 * check, so bind never throws on their account, and each field holds whatever findViewById
 * returned.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

public final class FragmentNoteEditDialogBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Declared above rootView but assigned after it, because its lookup reads this.rootView.
   */
  @NonNull
  public final android.widget.Button postButton;

  @NonNull
  public final android.widget.EditText contentEditText;

  @NonNull
  public final android.widget.Button cancelButton;


  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.Button firstButton;

  @NonNull
  public final android.widget.Button secondButton;

  @NonNull
  public final android.widget.EditText noteInput;

  /**
   * Guidelines are bound like any other child, so the layout must keep both of them for bind to
   * succeed.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Guideline startGuideline;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline endGuideline;

  @NonNull
  public final android.view.View divider;

  @NonNull
  public final android.widget.ScrollView scrollView;

  @NonNull
  public final android.widget.TextView titleText;

  /**
   * Argument order must match bind's call; firstButton and secondButton share the Button type and
   * would still compile if swapped.
   */
  private FragmentNoteEditDialogBinding(
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull android.widget.Button firstButton, @NonNull android.widget.Button secondButton,
      @NonNull android.widget.EditText noteInput,
      @NonNull androidx.constraintlayout.widget.Guideline startGuideline,
      @NonNull androidx.constraintlayout.widget.Guideline endGuideline,
      @NonNull android.view.View divider, @NonNull android.widget.ScrollView scrollView,
      @NonNull android.widget.TextView titleText) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.noteInput = noteInput;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.divider = divider;
    this.scrollView = scrollView;
    this.titleText = titleText;
    // Must stay after the rootView assignment. Before it, this.rootView is still null and this
    // call would throw NullPointerException.
    this.cancelButton = this.rootView.findViewById(com.ixberel.media17.R.id.cancel_button);
    this.contentEditText = this.rootView.findViewById(com.ixberel.media17.R.id.content_edit_text);
    this.postButton = this.rootView.findViewById(com.ixberel.media17.R.id.post_button);
  }

  @NonNull
  @Override
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag returns the inflated root rather than parent while still taking layout params
    // from parent; attaching is done below.
    View root = inflater.inflate(2131493589, parent, false);
    // attachToParent true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoteEditDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      // The buttons are resolved first, so a layout missing both reports firstButton's id.
      id = 2131296837;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131296891;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131297903;
      EditText noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = 2131298445;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = 2131298447;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = 2131299662;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131301177;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131302601;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all eight checked lookups succeeded; the constructor then adds the three
      // unchecked lookups.
      return new FragmentNoteEditDialogBinding((ConstraintLayout) rootView, firstButton,
          secondButton, noteInput, startGuideline, endGuideline, divider, scrollView, titleText);
    }
    // id holds the first lookup that failed. For example, it is the ScrollView's id if every view
    // before it was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
