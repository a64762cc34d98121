/*
 * Connects the views of an inflated dialog layout to typed fields. inflate loads the layout and
 * hands its root to bind, which looks up five required children by id in a fixed order inside a
 * labeled block. The first child not found breaks out of the block, and the resource name of its
 * id goes into a NullPointerException. When all five are found, the private constructor stores
 * them and also resolves three more views directly from the root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogCustomViolationBinding implements ViewBinding {
  @NonNull
  public final android.view.View btnViolationMore;

  @NonNull
  public final android.widget.ImageView ivViolationButtonClose;

  @NonNull
  public final android.widget.TextView firstText;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  private DialogCustomViolationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton button, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull TextView textView5, @NonNull TextView textView6) {
    this.rootView = rootView;
    this.button = button;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.textView5 = textView5;
    this.textView6 = textView6;
    // These three views are found with findViewById on the root during construction, not in bind,
    // so the missing-view check in bind does not cover them.
    this.firstText = this.rootView.findViewById(com.ixberel.media17.R.id.first_text);
    this.ivViolationButtonClose = this.rootView.findViewById(com.ixberel.media17.R.id.iv_violation_button_close);
    this.btnViolationMore = this.rootView.findViewById(com.ixberel.media17.R.id.btn_violation_more);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomViolationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomViolationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params; attaching
    // is done by the explicit addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(2131493271, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomViolationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so a break leaves id on the first missing view. For
    // example, if button is found but firstImage is not, the exception names firstImage's
    // resource.
    missingId: {
      id = 2131296824;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131299000;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131299001;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131302366;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131302368;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new DialogCustomViolationBinding((ConstraintLayout) rootView, button, firstImage,
          secondImage, textView5, textView6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
