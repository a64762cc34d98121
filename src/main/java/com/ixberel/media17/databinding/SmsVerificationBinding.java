/*
 * Binds the SMS verification layout: a LinearLayout root holding a code input field, a confirm
 * button and a progress bar. The one-argument inflate delegates to the three-argument form, which
 * inflates the tree and passes its root to bind; bind finds the three children in order and throws
 * naming the first that is missing.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class SmsVerificationBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  public final EditText smsCodeInput;

  @NonNull
  public final Button smsConfirm;

  @NonNull
  public final ProgressBar smsProgress;

  private SmsVerificationBinding(@NonNull LinearLayout rootView, @NonNull EditText smsCodeInput,
      @NonNull Button smsConfirm, @NonNull ProgressBar smsProgress) {
    this.rootView = rootView;
    this.smsCodeInput = smsCodeInput;
    this.smsConfirm = smsConfirm;
    this.smsProgress = smsProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false builds a detached tree with no parent layout
    // parameters and never reaches addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sms_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsVerificationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the shared throw with id left at
    // the identifier that was not found, for example sms_confirm when only the button is absent.
    missingId: {
      id = R.id.sms_code_input;
      EditText smsCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeInput == null) {
        break missingId;
      }

      id = R.id.sms_confirm;
      Button smsConfirm = ViewBindings.findChildViewById(rootView, id);
      if (smsConfirm == null) {
        break missingId;
      }

      id = R.id.sms_progress;
      ProgressBar smsProgress = ViewBindings.findChildViewById(rootView, id);
      if (smsProgress == null) {
        break missingId;
      }

      return new SmsVerificationBinding((LinearLayout) rootView, smsCodeInput, smsConfirm, smsProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
