/*
 * Wraps an inflated layout whose root is a ConstraintLayout and exposes its child views as typed
 * fields: five text views, a radio group with two radio buttons, and a next button. inflate builds
 * the view tree with the LayoutInflater and passes it to bind. bind looks up each child by id in a
 * fixed order and hands them all to the private constructor. It either returns a binding with
 * every field filled or throws NullPointerException naming the view it could not find, so no field
 * is ever left null.
 */
package com.ixberel.media17.databinding;

import androidx.annotation.NonNull;

import com.ixberel.media17.R;
import androidx.viewbinding.ViewBindings;
import android.widget.Button;
/**
 * Instances come only from inflate or bind, because the constructor is private; all view fields
 * are final, so each binding stays tied to the one view tree it was made from.
 */
public final class V1ViewRegisterEmailApprovalBinding implements androidx.viewbinding.ViewBinding {

  /**
   * Returned by getRoot; bind fills it by casting the passed view, so a root of any other type
   * fails there with ClassCastException.
   */
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.TextView firstText;

  @androidx.annotation.NonNull
  public final android.widget.TextView secondText;

  @androidx.annotation.NonNull
  public final android.widget.TextView thirdText;

  @androidx.annotation.NonNull
  public final android.widget.TextView fourthText;

  @androidx.annotation.NonNull
  public final android.widget.RadioGroup optionGroup;

  @androidx.annotation.NonNull
  public final android.widget.RadioButton firstOption;

  @androidx.annotation.NonNull
  public final android.widget.RadioButton secondOption;

  @androidx.annotation.NonNull
  public final android.widget.TextView fifthText;

  @NonNull
  public final Button registerEmailApprovalNextButton;

  /**
   * Only bind calls this, and it passes each view after its null check.
   */
  private V1ViewRegisterEmailApprovalBinding(
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull android.widget.TextView firstText,
      @androidx.annotation.NonNull android.widget.TextView secondText,
      @androidx.annotation.NonNull android.widget.TextView thirdText,
      @androidx.annotation.NonNull android.widget.TextView fourthText,
      @androidx.annotation.NonNull android.widget.RadioGroup optionGroup,
      @androidx.annotation.NonNull android.widget.RadioButton firstOption,
      @androidx.annotation.NonNull android.widget.RadioButton secondOption,
      @androidx.annotation.NonNull android.widget.TextView fifthText, @NonNull Button registerEmailApprovalNextButton) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.optionGroup = optionGroup;
    this.firstOption = firstOption;
    this.secondOption = secondOption;
    this.fifthText = fifthText;
    this.registerEmailApprovalNextButton = registerEmailApprovalNextButton;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static V1ViewRegisterEmailApprovalBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is the
    // view bind expects to search.
    android.view.View root = inflater.inflate(2131494575, parent, false);
    // When attaching is requested, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding is built from the inflated root in both cases, so getRoot never returns parent.
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static V1ViewRegisterEmailApprovalBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      // Ids are checked in this order, so when several views are missing the error names the first
      // one in this sequence.
      id = 2131300927;
      android.widget.TextView firstText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131300928;
      android.widget.TextView secondText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131300929;
      android.widget.TextView thirdText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131300930;
      android.widget.TextView fourthText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = 2131300931;
      android.widget.RadioGroup optionGroup = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (optionGroup == null) {
        break missingId;
      }

      id = 2131300932;
      android.widget.RadioButton firstOption = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstOption == null) {
        break missingId;
      }

      id = 2131300933;
      android.widget.RadioButton secondOption = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondOption == null) {
        break missingId;
      }

      id = 2131300934;
      android.widget.TextView fifthText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      // This lookup uses the R.id constant and throws directly instead of breaking out, so its
      // message is built from that constant rather than from id.
      Button registerEmailApprovalNextButton = ViewBindings.findChildViewById(rootView, R.id.register_email_approval_next_button);
      if (registerEmailApprovalNextButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.register_email_approval_next_button)));
      }
      // The cast assumes the view passed to bind is the layout's root ConstraintLayout; passing a
      // child view instead fails here with ClassCastException.
      return new V1ViewRegisterEmailApprovalBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          firstText, secondText, thirdText, fourthText, optionGroup, firstOption, secondOption,
          fifthText, registerEmailApprovalNextButton);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, and
    // throws Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
