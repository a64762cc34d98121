/*
 * Binds the login fragment layout, giving typed access to its input fields, frames, labels,
 * progress views and back image. inflate creates the tree unattached, optionally adds it to the
 * parent, and delegates to bind. bind resolves the first set of children with the shared
 * id-and-break pattern, then resolves five more that each throw directly on a miss. Either way a
 * missing view ends in a NullPointerException naming its resource id, and the root is cast to
 * FrameLayout.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText usernameInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final FrameLayout progressFrame;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final FrameLayout submitFrame;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvBtnLogin;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivBtnBack;

  /**
   * Private; bind is the only caller, and it passes sixteen views whose positions must match this
   * list, since many share the EditText, FrameLayout or TextView type.
   */
  private FragmentLoginBinding(@NonNull FrameLayout rootView, @NonNull EditText usernameInput,
      @NonNull EditText passwordInput, @NonNull FrameLayout contentFrame,
      @NonNull FrameLayout progressFrame, @NonNull ImageView logoImage,
      @NonNull FrameLayout submitFrame, @NonNull ProgressBar loadingProgress,
      @NonNull TextView tvForgotPassword, @NonNull TextView tvBtnLogin, @NonNull TextView thirdLabel, @NonNull FrameLayout flRoot, @NonNull LinearLayout llLoading, @NonNull EditText etAccount, @NonNull EditText etPassword, @NonNull ImageView ivBtnBack) {
    this.rootView = rootView;
    this.usernameInput = usernameInput;
    this.passwordInput = passwordInput;
    this.contentFrame = contentFrame;
    this.progressFrame = progressFrame;
    this.logoImage = logoImage;
    this.submitFrame = submitFrame;
    this.loadingProgress = loadingProgress;
    this.tvForgotPassword = tvForgotPassword;
    this.tvBtnLogin = tvBtnLogin;
    this.thirdLabel = thirdLabel;
    this.flRoot = flRoot;
    this.llLoading = llLoading;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.ivBtnBack = ivBtnBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // A break from any check below leaves id set to the view that failed, and the throw after this
    // block reports it.
    missingId: {
      id = R.id.usernameInput;
      EditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      // contentFrame is found under the loginFrame id, so renaming either side must keep that id
      // in the layout.
      id = R.id.loginFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // progressFrame is the root itself, so it is the same object as getRoot(), and this step
      // cannot fail.
      FrameLayout progressFrame = (FrameLayout) rootView;

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.submitFrame;
      FrameLayout submitFrame = ViewBindings.findChildViewById(rootView, id);
      if (submitFrame == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      // tvForgotPassword and tvBtnLogin are bound to the firstLabel and secondLabel ids; the field
      // names do not decide which views they get.
      id = R.id.firstLabel;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.secondLabel;
      TextView tvBtnLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnLogin == null) {
        break missingId;
      }

      id = R.id.thirdLabel;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      // From here each lookup throws on its own instead of breaking, so id is not updated for
      // these five. The message is built the same way and names fl_root, ll_loading, et_account,
      // et_password or iv_btn_back, whichever is first missing. These checks run only after every
      // labeled lookup above has succeeded.
      FrameLayout flRoot = ViewBindings.findChildViewById(rootView, R.id.fl_root);
      if (flRoot == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.fl_root)));
      }
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, R.id.ll_loading);
      if (llLoading == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ll_loading)));
      }
      EditText etAccount = ViewBindings.findChildViewById(rootView, R.id.et_account);
      if (etAccount == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.et_account)));
      }
      EditText etPassword = ViewBindings.findChildViewById(rootView, R.id.et_password);
      if (etPassword == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.et_password)));
      }
      ImageView ivBtnBack = ViewBindings.findChildViewById(rootView, R.id.iv_btn_back);
      if (ivBtnBack == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_btn_back)));
      }
      // The argument order must mirror the constructor; a swap between same-typed views would
      // compile but bind the wrong widgets.
      return new FragmentLoginBinding((FrameLayout) rootView, usernameInput, passwordInput,
          contentFrame, progressFrame, logoImage, submitFrame, loadingProgress, tvForgotPassword,
          tvBtnLogin, thirdLabel, flRoot, llLoading, etAccount, etPassword, ivBtnBack);
    }
    // Reached only by a break, so it never reports the five ids checked with their own throws.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
