/*
 * Binds a user-creation registration layout whose root is a ScrollView holding a form
 * LinearLayout, icon and logo images, title and subtitle texts, a name input, a progress bar, a
 * submit button and one warning popup. bind resolves nine children by id in ascending id order and
 * halts at the first missing one with a NullPointerException naming it. The popup's view is
 * wrapped in its own binding through V1ViewRegisterWarningPopupLayoutBinding.bind, while
 * scrollView is the root itself rather than a child. inflate produces the layout unattached and
 * passes it to bind.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class V1ViewRegisterCreate17userLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The same object as rootView, because bind obtains it by casting the root.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final TextView titleText;

  /**
   * Nested binding built from the included popup view, whose inner views are resolved by that
   * class's bind.
   */
  @NonNull
  public final V1ViewRegisterWarningPopupLayoutBinding warningPopup;

  /**
   * Parameters follow bind's lookup order, not the field order. Same-typed pairs such as
   * subtitleText and titleText, or iconImage and logoImage, compile in either position, so their
   * order matters.
   */
  private V1ViewRegisterCreate17userLayoutBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout formLayout, @NonNull ImageView iconImage,
      @NonNull V1ViewRegisterWarningPopupLayoutBinding warningPopup,
      @NonNull ScrollView scrollView, @NonNull TextView subtitleText, @NonNull TextView titleText,
      @NonNull ImageView logoImage, @NonNull ProgressBar progressBar,
      @NonNull EditText nameInput, @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.formLayout = formLayout;
    this.iconImage = iconImage;
    this.logoImage = logoImage;
    this.nameInput = nameInput;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.subtitleText = subtitleText;
    this.submitButton = submitButton;
    this.titleText = titleText;
    this.warningPopup = warningPopup;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static V1ViewRegisterCreate17userLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new layout for bind; it is added to parent
    // afterwards only when asked, which needs a non-null parent.
    View root = inflater.inflate(2131494574, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V1ViewRegisterCreate17userLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131298618;
      LinearLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      id = 2131298631;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131300943;
      // Fetched as a plain View because it is an included layout's root, then wrapped by the popup
      // binding's own bind.
      View warningPopup = ViewBindings.findChildViewById(rootView, id);
      if (warningPopup == null) {
        break missingId;
      }
      V1ViewRegisterWarningPopupLayoutBinding warningPopupBinding = V1ViewRegisterWarningPopupLayoutBinding.bind(warningPopup);

      // findChildViewById only searches the root's children, so the root is cast here instead of
      // being looked up. id is untouched, so a later failure still reports its own id.
      ScrollView scrollView = (ScrollView) rootView;

      id = 2131301843;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131302593;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131302976;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = 2131302977;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131302978;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = 2131302983;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The cast needs a ScrollView at the top of the layout; any other type throws
      // ClassCastException.
      return new V1ViewRegisterCreate17userLayoutBinding((ScrollView) rootView, formLayout,
          iconImage, warningPopupBinding, scrollView, subtitleText, titleText, logoImage,
          progressBar, nameInput, submitButton);
    }
    // If the popup view is found but subtitleText is not, id holds subtitleText's id, and its
    // resource name is what the exception reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
