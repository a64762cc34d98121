/*
 * Binds the reset-password layout's views to typed fields. inflate creates the tree and hands its
 * root to bind, which casts the root to FrameLayout for flRoot and looks up seven required
 * children in a fixed order. The first absent child stops the search and is reported by resource
 * name in a NullPointerException. The constructor stores every view that bind found and then finds
 * llLoading itself with findViewById on the root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentResetPasswordBinding implements ViewBinding {
  /**
   * Unlike the other views, this one is never checked by bind; the constructor assigns it whatever
   * findViewById returns for ll_loading.
   */
  @NonNull
  public final android.widget.LinearLayout llLoading;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etPassword0;

  @NonNull
  public final EditText etPassword1;

  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final FrameLayout secondFrameLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvPassword0Hint;

  @NonNull
  public final TextView tvPassword0Warning;

  @NonNull
  public final TextView tvPassword1Warning;

  @NonNull
  public final TextView tvBtnConfirm;

  /**
   * The parameters follow bind's lookup order, with flRoot placed between the password fields and
   * secondFrameLayout.
   */
  private FragmentResetPasswordBinding(@NonNull FrameLayout rootView,
      @NonNull EditText etPassword0, @NonNull EditText etPassword1,
      @NonNull FrameLayout flRoot, @NonNull FrameLayout secondFrameLayout,
      @NonNull ProgressBar progressBar, @NonNull TextView tvPassword0Hint,
      @NonNull TextView tvPassword0Warning, @NonNull TextView tvPassword1Warning,
      @NonNull TextView tvBtnConfirm) {
    this.rootView = rootView;
    this.etPassword0 = etPassword0;
    this.etPassword1 = etPassword1;
    this.flRoot = flRoot;
    this.secondFrameLayout = secondFrameLayout;
    this.progressBar = progressBar;
    this.tvPassword0Hint = tvPassword0Hint;
    this.tvPassword0Warning = tvPassword0Warning;
    this.tvPassword1Warning = tvPassword1Warning;
    this.tvBtnConfirm = tvBtnConfirm;
    // This runs after rootView is assigned, because the search starts from that field.
    this.llLoading = this.rootView.findViewById(com.ixberel.media17.R.id.ll_loading);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps root as the inflated view; passing true would
    // return parent, and bind would then search the wrong tree.
    View root = inflater.inflate(2131493623, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetPasswordBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The lookups search below rootView; when several views are absent, the one earliest in this
      // order is the one reported.
      id = 2131297895;
      EditText etPassword0 = ViewBindings.findChildViewById(rootView, id);
      if (etPassword0 == null) {
        break missingId;
      }

      id = 2131297896;
      EditText etPassword1 = ViewBindings.findChildViewById(rootView, id);
      if (etPassword1 == null) {
        break missingId;
      }

      // flRoot is the root itself, not a child. id is not set here, so a non-FrameLayout
      // root throws ClassCastException instead of naming a view.
      FrameLayout flRoot = (FrameLayout) rootView;

      // From here on, id is reassigned before each lookup, so a break always reports the view that
      // was just looked up.
      id = 2131299775;
      FrameLayout secondFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondFrameLayout == null) {
        break missingId;
      }

      id = 2131300672;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131302238;
      TextView tvPassword0Hint = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword0Hint == null) {
        break missingId;
      }

      id = 2131302317;
      TextView tvPassword0Warning = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword0Warning == null) {
        break missingId;
      }

      id = 2131302318;
      TextView tvPassword1Warning = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword1Warning == null) {
        break missingId;
      }

      // tvBtnConfirm is the last required check; once it passes, the binding is always built.
      id = 2131302319;
      TextView tvBtnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnConfirm == null) {
        break missingId;
      }

      // flRoot and getRoot() return the same object.
      return new FragmentResetPasswordBinding((FrameLayout) rootView, etPassword0, etPassword1,
          flRoot, secondFrameLayout, progressBar, tvPassword0Hint, tvPassword0Warning,
          tvPassword1Warning, tvBtnConfirm);
    }
    // id names the first view found missing; for example, if only progressBar is absent, the two
    // password fields and secondFrameLayout pass and progressBar's id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
