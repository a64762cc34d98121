/*
 * Binds the verification-code layout's views to typed fields. inflate creates the tree and passes
 * its root to bind, which looks up five required children by id in a fixed order and builds the
 * binding only when all of them exist. The first absent view ends the search, and its resource
 * name goes into a NullPointerException. The result holds the RelativeLayout root and the five
 * child references, none of which change after construction.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.ixberel.media17.fragment.register.CoutdownTextView;

public final class FragmentRegisterStepVerficationCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CoutdownTextView countdownTextView;

  @NonNull
  public final TextInputEditText codeEditText;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  /**
   * The parameters follow bind's lookup order, not the field declaration order. A view added later
   * must take the same position here and in the constructor call at the end of bind, or arguments
   * of matching types could land in the wrong fields.
   */
  private FragmentRegisterStepVerficationCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView firstTextView, @NonNull TextView secondTextView,
      @NonNull TextView thirdTextView, @NonNull CoutdownTextView countdownTextView,
      @NonNull TextInputEditText codeEditText) {
    this.rootView = rootView;
    this.countdownTextView = countdownTextView;
    this.codeEditText = codeEditText;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterStepVerficationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here; attaching is done below so that bind always
    // receives the inflated root and not parent.
    View root = inflater.inflate(2131493621, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterStepVerficationCodeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The lookups search below rootView, and their order decides which id is reported when more
      // than one view is absent.
      id = 2131300403;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = 2131300406;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = 2131300925;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = 2131301290;
      CoutdownTextView countdownTextView = ViewBindings.findChildViewById(rootView, id);
      if (countdownTextView == null) {
        break missingId;
      }

      id = 2131302999;
      TextInputEditText codeEditText = ViewBindings.findChildViewById(rootView, id);
      if (codeEditText == null) {
        break missingId;
      }

      // All five lookups have passed by this point, but the cast still throws ClassCastException
      // if the root is not a RelativeLayout.
      return new FragmentRegisterStepVerficationCodeBinding((RelativeLayout) rootView,
          firstTextView, secondTextView, thirdTextView, countdownTextView, codeEditText);
    }
    // The id from the last assignment before the break is turned into a resource name for the
    // message; for example, if only codeEditText is absent, every earlier check passes and its id
    // is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
