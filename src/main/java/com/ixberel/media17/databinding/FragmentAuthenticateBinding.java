/*
 * Binds the twenty child views of a form layout rooted at a FrameLayout, including buttons, text
 * inputs, two frames, a ConstraintLayout and many text labels. inflate builds the layout and
 * passes its root to bind. bind resolves each child in declaration order and builds the holder
 * only when every one is present. The fields are final and set once in the private constructor, so
 * a binding never changes which views it refers to.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAuthenticateBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view that bind received, cast to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnEmailSend;

  @NonNull
  public final AppCompatButton btnPhoneSend;

  @NonNull
  public final AppCompatButton btnVerify;

  /**
   * findChildViewById is generic, so the type check happens at the assignment in bind: a view of
   * another class at this id fails there with ClassCastException rather than returning null.
   */
  @NonNull
  public final ConstraintLayout clPhoneInput;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etUserName;

  @NonNull
  public final EditText etVerificationCode;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final FrameLayout flEmailInput;

  @NonNull
  public final TextView tvBtnSwitchVerificationMethod;

  /**
   * Typed more narrowly than the other labels, so the view at this id must be an AppCompatTextView
   * or a subclass for bind to succeed.
   */
  @NonNull
  public final AppCompatTextView tvUserNameTitle;

  @NonNull
  public final TextView tvEmailError;

  @NonNull
  public final TextView tvPhoneError;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvPhoneTitle;

  @NonNull
  public final TextView tvEmailTitle;

  @NonNull
  public final TextView sixthLabel;

  @NonNull
  public final TextView tvCurrentEmail;

  @NonNull
  public final TextView tvVerificationCodeError;

  /**
   * Private, so instances come only from bind, which checks every argument for null before calling
   * it.
   */
  private FragmentAuthenticateBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnEmailSend, @NonNull AppCompatButton btnPhoneSend,
      @NonNull AppCompatButton btnVerify, @NonNull ConstraintLayout clPhoneInput,
      @NonNull EditText etEmail, @NonNull EditText etPhone, @NonNull EditText etUserName,
      @NonNull EditText etVerificationCode, @NonNull FrameLayout flLoading,
      @NonNull FrameLayout flEmailInput, @NonNull TextView tvBtnSwitchVerificationMethod,
      @NonNull AppCompatTextView tvUserNameTitle, @NonNull TextView tvEmailError,
      @NonNull TextView tvPhoneError, @NonNull TextView tvCountryCode, @NonNull TextView tvPhoneTitle,
      @NonNull TextView tvEmailTitle, @NonNull TextView sixthLabel, @NonNull TextView tvCurrentEmail,
      @NonNull TextView tvVerificationCodeError) {
    this.rootView = rootView;
    this.btnEmailSend = btnEmailSend;
    this.btnPhoneSend = btnPhoneSend;
    this.btnVerify = btnVerify;
    this.clPhoneInput = clPhoneInput;
    this.etEmail = etEmail;
    this.etPhone = etPhone;
    this.etUserName = etUserName;
    this.etVerificationCode = etVerificationCode;
    this.flLoading = flLoading;
    this.flEmailInput = flEmailInput;
    this.tvBtnSwitchVerificationMethod = tvBtnSwitchVerificationMethod;
    this.tvUserNameTitle = tvUserNameTitle;
    this.tvEmailError = tvEmailError;
    this.tvPhoneError = tvPhoneError;
    this.tvCountryCode = tvCountryCode;
    this.tvPhoneTitle = tvPhoneTitle;
    this.tvEmailTitle = tvEmailTitle;
    this.sixthLabel = sixthLabel;
    this.tvCurrentEmail = tvCurrentEmail;
    this.tvVerificationCodeError = tvVerificationCodeError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthenticateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root for bind; the manual addView
    // attaches it only when attachToParent is true.
    View root = inflater.inflate(2131493440, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthenticateBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    // id is reassigned before each lookup, so at any break it holds the id of the view just
    // searched; for example, if etEmail is found but etPhone is not, the break leaves etPhone's id
    // in id and the message names that resource. Lookups stop at the first null, so only one
    // missing view is reported and later ones are not tried.
    missingId: {
      id = 2131296811;
      AppCompatButton btnEmailSend = ViewBindings.findChildViewById(rootView, id);
      if (btnEmailSend == null) {
        break missingId;
      }

      id = 2131296817;
      AppCompatButton btnPhoneSend = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoneSend == null) {
        break missingId;
      }

      id = 2131296823;
      AppCompatButton btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = 2131297129;
      ConstraintLayout clPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (clPhoneInput == null) {
        break missingId;
      }

      id = 2131297889;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = 2131297897;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = 2131297900;
      EditText etUserName = ViewBindings.findChildViewById(rootView, id);
      if (etUserName == null) {
        break missingId;
      }

      id = 2131297901;
      EditText etVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerificationCode == null) {
        break missingId;
      }

      id = 2131298074;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = 2131298077;
      FrameLayout flEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (flEmailInput == null) {
        break missingId;
      }

      id = 2131302248;
      TextView tvBtnSwitchVerificationMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnSwitchVerificationMethod == null) {
        break missingId;
      }

      id = 2131302264;
      AppCompatTextView tvUserNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameTitle == null) {
        break missingId;
      }

      id = 2131302265;
      TextView tvEmailError = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailError == null) {
        break missingId;
      }

      id = 2131302274;
      TextView tvPhoneError = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneError == null) {
        break missingId;
      }

      id = 2131302275;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = 2131302322;
      TextView tvPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTitle == null) {
        break missingId;
      }

      id = 2131302323;
      TextView tvEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTitle == null) {
        break missingId;
      }

      id = 2131302361;
      TextView sixthLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixthLabel == null) {
        break missingId;
      }

      id = 2131302363;
      TextView tvCurrentEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentEmail == null) {
        break missingId;
      }

      id = 2131302364;
      TextView tvVerificationCodeError = ViewBindings.findChildViewById(rootView, id);
      if (tvVerificationCodeError == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null; the cast throws ClassCastException
      // if the root is not a FrameLayout.
      return new FragmentAuthenticateBinding((FrameLayout) rootView, btnEmailSend, btnPhoneSend,
          btnVerify, clPhoneInput, etEmail, etPhone, etUserName, etVerificationCode, flLoading,
          flEmailInput, tvBtnSwitchVerificationMethod, tvUserNameTitle, tvEmailError, tvPhoneError, tvCountryCode, tvPhoneTitle,
          tvEmailTitle, sixthLabel, tvCurrentEmail, tvVerificationCodeError);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
