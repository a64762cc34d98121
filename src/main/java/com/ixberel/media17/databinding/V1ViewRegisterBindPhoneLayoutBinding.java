/*
 * Binds a phone-binding registration screen: a FrameLayout root holding phone and code inputs,
 * several texts, a back icon, a progress bar, an overlay, a ScrollView and two warning popups.
 * bind looks up twelve children by id in ascending id order and stops at the first one missing,
 * naming it in a NullPointerException. The two popups are found as plain views and then passed to
 * V1ViewRegisterWarningPopupLayoutBinding.bind, which resolves their inner views. inflate creates
 * the layout unattached and delegates to bind.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class V1ViewRegisterBindPhoneLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView hintText;

  /**
   * Nested binding for an included popup layout, built by passing the view found by id to that
   * class's bind.
   */
  @NonNull
  public final V1ViewRegisterWarningPopupLayoutBinding bottomWarningPopup;

  @NonNull
  public final FrameLayout overlayLayout;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView sendCodeButton;

  @NonNull
  public final TextView titleText;

  /**
   * A second, independent nested binding of the same popup type, built from a different view id
   * than bottomWarningPopup.
   */
  @NonNull
  public final V1ViewRegisterWarningPopupLayoutBinding topWarningPopup;

  /**
   * Parameters follow bind's lookup order rather than the field order. Several share a type
   * (TextView, EditText, FrameLayout, popup binding), so swapping two of them compiles yet wires
   * the wrong views.
   */
  private V1ViewRegisterBindPhoneLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backIcon, @NonNull LinearLayout contentLayout,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout overlayLayout,
      @NonNull V1ViewRegisterWarningPopupLayoutBinding bottomWarningPopup,
      @NonNull V1ViewRegisterWarningPopupLayoutBinding topWarningPopup,
      @NonNull TextView hintText, @NonNull EditText codeInput,
      @NonNull TextView sendCodeButton, @NonNull TextView titleText,
      @NonNull EditText phoneInput, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.codeInput = codeInput;
    this.contentLayout = contentLayout;
    this.hintText = hintText;
    this.bottomWarningPopup = bottomWarningPopup;
    this.overlayLayout = overlayLayout;
    this.phoneInput = phoneInput;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.sendCodeButton = sendCodeButton;
    this.titleText = titleText;
    this.topWarningPopup = topWarningPopup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V1ViewRegisterBindPhoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout itself; attachToParent then adds it by hand and needs
    // parent to be non-null.
    View root = inflater.inflate(2131494573, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V1ViewRegisterBindPhoneLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Setting id before every lookup lets the code after the block report exactly the view that
      // failed.
      id = 2131298636;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = 2131299416;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131300672;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131300676;
      FrameLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = 2131300937;
      // Fetched as a plain View because it is the root of an included layout; its nested binding
      // is built from it on the next step.
      View bottomWarningPopup = ViewBindings.findChildViewById(rootView, id);
      if (bottomWarningPopup == null) {
        break missingId;
      }
      // The popup's inner views are resolved by that class's bind, not by this block, so any
      // failure inside it is not reported through id.
      V1ViewRegisterWarningPopupLayoutBinding bottomWarningPopupBinding = V1ViewRegisterWarningPopupLayoutBinding.bind(bottomWarningPopup);

      id = 2131300943;
      View topWarningPopup = ViewBindings.findChildViewById(rootView, id);
      if (topWarningPopup == null) {
        break missingId;
      }
      // Same pattern for the second popup. It uses its own id, so the two nested bindings wrap
      // different views.
      V1ViewRegisterWarningPopupLayoutBinding topWarningPopupBinding = V1ViewRegisterWarningPopupLayoutBinding.bind(topWarningPopup);

      id = 2131302593;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131302972;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = 2131302973;
      TextView sendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = 2131302974;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131302975;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = 2131302980;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast requires a FrameLayout at the top of the layout; any other type throws
      // ClassCastException.
      return new V1ViewRegisterBindPhoneLayoutBinding((FrameLayout) rootView, backIcon,
          contentLayout, progressBar, overlayLayout, bottomWarningPopupBinding,
          topWarningPopupBinding, hintText, codeInput, sendCodeButton, titleText, phoneInput,
          scrollView);
    }
    // For example, if everything through overlayLayout is found but the bottom popup view is not,
    // id is the fifth value and its resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
