/*
 * Gives typed access to a LinearLayout-rooted survey layout: a button, a reason input of type
 * MyEditText, an included title bar, six radio buttons with a RadioGroup, and the root as
 * container. The inflate overloads end in bind, which checks each required child in order and
 * throws a NullPointerException naming the first absent one. etOtherReason is looked up separately
 * in the constructor and is not part of that check.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.model.MyEditText;

public final class DeleteAccountSurveyActivityBinding implements ViewBinding {
  /**
   * Typed as a plain TextView and filled from rootView inside the constructor rather than supplied
   * by bind.
   */
  @NonNull
  public final android.widget.TextView etOtherReason;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final MyEditText reasonInput;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final RadioButton option1;

  @NonNull
  public final RadioButton option2;

  @NonNull
  public final RadioButton option3;

  @NonNull
  public final RadioButton option4;

  @NonNull
  public final RadioButton option5;

  @NonNull
  public final RadioButton option6;

  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final LinearLayout container;

  private DeleteAccountSurveyActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button button, @NonNull MyEditText reasonInput, @NonNull TitleBarBinding titleBar,
      @NonNull RadioButton option1, @NonNull RadioButton option2, @NonNull RadioButton option3,
      @NonNull RadioButton option4, @NonNull RadioButton option5, @NonNull RadioButton option6,
      @NonNull RadioGroup optionGroup, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.button = button;
    this.reasonInput = reasonInput;
    this.titleBar = titleBar;
    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
    this.option4 = option4;
    this.option5 = option5;
    this.option6 = option6;
    this.optionGroup = optionGroup;
    this.container = container;
    // Placed after every other assignment so that rootView is already set when it is used for this
    // lookup.
    this.etOtherReason = this.rootView.findViewById(com.ixberel.media17.R.id.et_other_reason);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountSurveyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteAccountSurveyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(2131493213, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteAccountSurveyActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left by break as soon as a lookup returns null, and the id assigned
    // just before that lookup is the one reported after the block.
    missingId: {
      id = 2131296816;
      Button button = ViewBindings.findChildViewById(rootView, 2131296816);
      if (button == null) {
        break missingId;
      }

      id = 2131297893;
      // findChildViewById takes its type from this assignment, so a view of another type under
      // this ID would fail with a ClassCastException rather than the missing-view error.
      MyEditText reasonInput = ViewBindings.findChildViewById(rootView, 2131297893);
      if (reasonInput == null) {
        break missingId;
      }

      id = 2131298822;
      View titleBar = ViewBindings.findChildViewById(rootView, 2131298822);
      if (titleBar == null) {
        break missingId;
      }
      // Wrapping the included view gives the titleBar field a TitleBarBinding instead of a raw
      // View.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // Options are checked from option1 upward; if option3 is absent, the error names its ID and
      // option4 through option6 are never looked up.
      id = 2131300782;
      RadioButton option1 = ViewBindings.findChildViewById(rootView, 2131300782);
      if (option1 == null) {
        break missingId;
      }

      id = 2131300783;
      RadioButton option2 = ViewBindings.findChildViewById(rootView, 2131300783);
      if (option2 == null) {
        break missingId;
      }

      id = 2131300784;
      RadioButton option3 = ViewBindings.findChildViewById(rootView, 2131300784);
      if (option3 == null) {
        break missingId;
      }

      id = 2131300785;
      RadioButton option4 = ViewBindings.findChildViewById(rootView, 2131300785);
      if (option4 == null) {
        break missingId;
      }

      id = 2131300786;
      RadioButton option5 = ViewBindings.findChildViewById(rootView, 2131300786);
      if (option5 == null) {
        break missingId;
      }

      id = 2131300787;
      RadioButton option6 = ViewBindings.findChildViewById(rootView, 2131300787);
      if (option6 == null) {
        break missingId;
      }

      id = 2131301013;
      RadioGroup optionGroup = ViewBindings.findChildViewById(rootView, 2131301013);
      if (optionGroup == null) {
        break missingId;
      }

      // The root view doubles as the container
      LinearLayout container = (LinearLayout) rootView;

      // Argument order matches the private constructor; container appears first as the root and
      // last as the container field.
      return new DeleteAccountSurveyActivityBinding(container, button, reasonInput,
          binding_titleBar, option1, option2, option3, option4, option5, option6, optionGroup,
          container);
    }
    // Only reached by a break out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
