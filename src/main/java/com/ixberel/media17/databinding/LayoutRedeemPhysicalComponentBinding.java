/*
 * Binds an already-inflated ConstraintLayout form: a checkbox, a divider, seven EditText inputs
 * and four TextViews looked up by numeric id in bind, plus the root exposed as formLayout. The
 * constructor also searches the root with findViewById for seven more EditText fields by R
 * constants. Those results are not checked, so a field holds null when no view with that id exists
 * under the root. bind throws NullPointerException naming the first missing required child.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutRedeemPhysicalComponentBinding implements ViewBinding {
  /**
   * The seven edReceiver fields are filled at the end of the constructor by findViewById under
   * rootView, not by bind. findViewById returns null for an id it does not find.
   */
  @NonNull
  public final android.widget.EditText edReceiverStreet2;

  @NonNull
  public final android.widget.EditText edReceiverStreet1;

  @NonNull
  public final android.widget.EditText edReceiverState;

  @NonNull
  public final android.widget.EditText edReceiverPostCode;

  @NonNull
  public final android.widget.EditText edReceiverPhone;

  @NonNull
  public final android.widget.EditText edReceiverName;

  @NonNull
  public final android.widget.EditText edReceiverCity;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final EditText addressInput;

  @NonNull
  public final EditText cityInput;

  @NonNull
  public final EditText countryInput;

  @NonNull
  public final View divider;

  /**
   * Same object as rootView; bind casts the root to produce it.
   */
  @NonNull
  public final ConstraintLayout formLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final EditText stateInput;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final EditText zipInput;

  private LayoutRedeemPhysicalComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox agreeCheckBox, @NonNull EditText addressInput, @NonNull EditText cityInput,
      @NonNull EditText countryInput, @NonNull View divider, @NonNull ConstraintLayout formLayout,
      @NonNull TextView hintText, @NonNull EditText nameInput, @NonNull TextView noteText,
      @NonNull EditText phoneInput, @NonNull EditText stateInput, @NonNull TextView errorText,
      @NonNull TextView titleText, @NonNull EditText zipInput) {
    this.rootView = rootView;
    this.agreeCheckBox = agreeCheckBox;
    this.addressInput = addressInput;
    this.cityInput = cityInput;
    this.countryInput = countryInput;
    this.divider = divider;
    this.formLayout = formLayout;
    this.hintText = hintText;
    this.nameInput = nameInput;
    this.noteText = noteText;
    this.phoneInput = phoneInput;
    this.stateInput = stateInput;
    this.errorText = errorText;
    this.titleText = titleText;
    this.zipInput = zipInput;
    // These lookups run after rootView is assigned because they search it. Moving them above that
    // assignment would dereference a null field.
    this.edReceiverCity = this.rootView.findViewById(com.ixberel.media17.R.id.ed_receiver_city);
    this.edReceiverName = this.rootView.findViewById(com.ixberel.media17.R.id.ed_receiver_name);
    this.edReceiverPhone = this.rootView.findViewById(com.ixberel.media17.R.id.ed_receiver_phone);
    this.edReceiverPostCode = this.rootView.findViewById(com.ixberel.media17.R.id.ed_receiver_post_code);
    this.edReceiverState = this.rootView.findViewById(com.ixberel.media17.R.id.ed_receiver_state);
    this.edReceiverStreet1 = this.rootView.findViewById(com.ixberel.media17.R.id.ed_receiver_street1);
    this.edReceiverStreet2 = this.rootView.findViewById(com.ixberel.media17.R.id.ed_receiver_street2);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRedeemPhysicalComponentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: if the checkbox and divider are found but addressInput is absent, the break leaves
    // id at that input's value. The later lookups, including the text views, are then skipped.
    missingId: {
      id = 2131297123;
      CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      // The gifting binding uses this same numeric id for its top divider, so both look up a view
      // under one resource name.
      id = 2131297708;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131297779;
      EditText addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = 2131297780;
      EditText cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = 2131297781;
      EditText countryInput = ViewBindings.findChildViewById(rootView, id);
      if (countryInput == null) {
        break missingId;
      }

      id = 2131297782;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = 2131297783;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = 2131297784;
      EditText stateInput = ViewBindings.findChildViewById(rootView, id);
      if (stateInput == null) {
        break missingId;
      }

      id = 2131297785;
      EditText zipInput = ViewBindings.findChildViewById(rootView, id);
      if (zipInput == null) {
        break missingId;
      }

      // The root doubles as formLayout. The cast throws ClassCastException for a
      // non-ConstraintLayout root, before the text views are checked.
      final ConstraintLayout formLayout = (ConstraintLayout) rootView;

      id = 2131302456;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131302644;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = 2131302645;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = 2131302647;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Argument order follows the constructor signature, not lookup order. formLayout and the
      // root are the same object.
      return new LayoutRedeemPhysicalComponentBinding((ConstraintLayout) rootView, agreeCheckBox,
          addressInput, cityInput, countryInput, divider, formLayout, hintText, nameInput, noteText,
          phoneInput, stateInput, errorText, titleText, zipInput);
    }
    // Reached only by a break. getResourceName turns the last assigned id into the name shown in
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
