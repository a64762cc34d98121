/*
 * Binds seven children of a ConstraintLayout root, including a Group, a ViewStub and two included
 * layouts wrapped in their own binding classes. inflate builds the layout detached and passes the
 * root to bind, which checks the children in order and throws with the first missing one's
 * resource name. The constructor stores the results and assigns the error-layout binding to two
 * fields.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

public final class FragmentEntryAnimationBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Same object as apiErrorBinding; both fields are set from one constructor parameter.
   */
  @androidx.annotation.NonNull
  public final LayoutApiErrorBinding layoutApiError;


  @androidx.annotation.NonNull
  private final ConstraintLayout rootLayout;

  @androidx.annotation.NonNull
  public final TextView descriptionText;

  /**
   * A ConstraintLayout Group, looked up and type-checked like any other child.
   */
  @androidx.annotation.NonNull
  public final Group contentGroup;

  @androidx.annotation.NonNull
  public final TextView titleText;

  @androidx.annotation.NonNull
  public final FrameLayout previewContainer;

  /**
   * Required by bind like every other child: the stub must still be in the hierarchy, not yet
   * replaced by inflating it, when bind runs.
   */
  @androidx.annotation.NonNull
  public final ViewStub errorStub;

  @androidx.annotation.NonNull
  public final ViewPreviewEntryAnimationCardBinding previewCardView;

  @androidx.annotation.NonNull
  public final LayoutApiErrorBinding apiErrorBinding;

  /**
   * Parameter order matches bind's lookup order; descriptionText and titleText are both TextView,
   * so swapping them in the call would compile.
   */
  private FragmentEntryAnimationBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull TextView descriptionText,
      @androidx.annotation.NonNull FrameLayout previewContainer,
      @androidx.annotation.NonNull TextView titleText, @androidx.annotation.NonNull Group contentGroup,
      @androidx.annotation.NonNull ViewStub errorStub,
      @androidx.annotation.NonNull LayoutApiErrorBinding apiErrorBinding,
      @androidx.annotation.NonNull ViewPreviewEntryAnimationCardBinding previewCardBinding) {
    this.rootLayout = rootView;
    this.descriptionText = descriptionText;
    this.contentGroup = contentGroup;
    this.titleText = titleText;
    this.previewContainer = previewContainer;
    this.errorStub = errorStub;
    // The parameter previewCardBinding is stored under the name previewCardView.
    this.previewCardView = previewCardBinding;
    this.apiErrorBinding = apiErrorBinding;
    this.layoutApiError = apiErrorBinding;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @androidx.annotation.NonNull
  public static FragmentEntryAnimationBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // A detached inflate returns the layout root; the attach step below is manual, so bind always
    // receives that root.
    View root = inflater.inflate(2131493461, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentEntryAnimationBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A break leaves id at the failing lookup; for example, a missing ViewStub leaves id at
    // 2131298892 for the message.
    missingId: {
      id = 2131297869;
      TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131297873;
      FrameLayout previewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = 2131297876;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131298361;
      Group contentGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = 2131298892;
      ViewStub errorStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (errorStub == null) {
        break missingId;
      }

      id = 2131299268;
      // The local is a raw View despite its name; the next line wraps it in LayoutApiErrorBinding.
      View apiErrorBinding = ViewBindings.findChildViewById(rootView, id);
      if (apiErrorBinding == null) {
        break missingId;
      }
      LayoutApiErrorBinding binding_apiErrorBinding = LayoutApiErrorBinding.bind(apiErrorBinding);

      id = 2131300624;
      View previewCardBinding = ViewBindings.findChildViewById(rootView, id);
      if (previewCardBinding == null) {
        break missingId;
      }
      ViewPreviewEntryAnimationCardBinding binding_previewCardBinding = ViewPreviewEntryAnimationCardBinding.bind(previewCardBinding);

      // Reached only when all seven lookups succeed, so every argument is non-null.
      return new FragmentEntryAnimationBinding((ConstraintLayout) rootView, descriptionText,
          previewContainer, titleText, contentGroup, errorStub, binding_apiErrorBinding,
          binding_previewCardBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
