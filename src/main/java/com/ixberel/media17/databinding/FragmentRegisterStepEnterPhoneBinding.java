/*
 * Binds the views of one inflated layout to typed fields. inflate builds the view tree and passes
 * its root to bind, which looks up five required children by id and hands them, with the root, to
 * the private constructor. The lookups run in a fixed order, and the first absent view stops the
 * search and is reported by resource name in a NullPointerException. Callers then reach the tree
 * through getRoot and the public final fields, which are set once and never reassigned.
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
import com.ixberel.media17.modules.common.ui.TextImageView;

public final class FragmentRegisterStepEnterPhoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextInputEditText phoneEditText;

  @NonNull
  public final TextImageView imageTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  /**
   * Only bind calls this, and only after every argument was found, so each field is non-null for
   * the life of the binding.
   */
  private FragmentRegisterStepEnterPhoneBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView firstTextView, @NonNull TextInputEditText phoneEditText,
      @NonNull TextImageView imageTextView, @NonNull TextView secondTextView,
      @NonNull TextView thirdTextView) {
    this.rootView = rootView;
    this.firstTextView = firstTextView;
    this.phoneEditText = phoneEditText;
    this.imageTextView = imageTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterStepEnterPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for it, and false keeps the return
    // value as the inflated root; with true the call would return parent itself, and bind would
    // search the wrong view.
    View root = inflater.inflate(2131493620, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterStepEnterPhoneBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // findChildViewById searches the views below rootView, so the root itself is never matched
      // by this lookup.
      id = 2131300403;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = 2131300404;
      TextInputEditText phoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneEditText == null) {
        break missingId;
      }

      id = 2131300405;
      TextImageView imageTextView = ViewBindings.findChildViewById(rootView, id);
      if (imageTextView == null) {
        break missingId;
      }

      id = 2131300406;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = 2131300936;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a RelativeLayout; any other root throws
      // ClassCastException here, after all five lookups have passed.
      return new FragmentRegisterStepEnterPhoneBinding((RelativeLayout) rootView, firstTextView,
          phoneEditText, imageTextView, secondTextView, thirdTextView);
    }
    // id still holds the value assigned just before the break, so the message names only the first
    // view found missing; if firstTextView and secondTextView are both absent, only
    // firstTextView's id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
