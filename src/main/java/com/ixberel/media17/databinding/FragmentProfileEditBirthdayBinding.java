/*
 * Binds a ConstraintLayout screen for editing a birthday, with a DatePicker, two check boxes, a
 * save button, labels, dividers and a nested LinearLayout. inflate builds the tree and hands its
 * root to bind. bind requires eleven children, finds each by ID, and throws a NullPointerException
 * naming the first one missing. The constructor then fills two more fields, btnClose and tvPolicy,
 * by calling findViewById on the root. Those two are not part of bind's missing-view check.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentProfileEditBirthdayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headerText;

  /**
   * Filled from the constructor's confirmButton parameter.
   */
  @NonNull
  public final Button btnSave;

  /**
   * Set in the constructor by findViewById on R.id.btn_close; findViewById returns null when no
   * view has that ID.
   */
  @NonNull
  public final View btnClose;

  /**
   * Set like btnClose, from R.id.tv_policy, and likewise not checked by bind.
   */
  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final CheckBox firstCheckBox;

  /**
   * Filled from the constructor's secondCheckBox parameter; the other check box goes to
   * firstCheckBox.
   */
  @NonNull
  public final CheckBox cbUnderage;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final View secondDivider;

  /**
   * Takes twelve views from bind in lookup order and renames two of them: confirmButton becomes
   * btnSave and secondCheckBox becomes cbUnderage.
   */
  private FragmentProfileEditBirthdayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerText, @NonNull Button confirmButton,
      @NonNull CheckBox firstCheckBox, @NonNull CheckBox secondCheckBox,
      @NonNull DatePicker datePicker, @NonNull View firstDivider, @NonNull LinearLayout layout,
      @NonNull TextView firstLabel, @NonNull TextView secondLabel, @NonNull TextView thirdLabel,
      @NonNull View secondDivider) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.btnSave = confirmButton;
    this.firstCheckBox = firstCheckBox;
    this.cbUnderage = secondCheckBox;
    this.datePicker = datePicker;
    this.firstDivider = firstDivider;
    this.layout = layout;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.secondDivider = secondDivider;
    // These lookups run on the root after the passed-in views are stored; findViewById can return
    // the root itself if its ID matches.
    this.btnClose = rootView.findViewById(com.ixberel.media17.R.id.btn_close);
    this.tvPolicy = rootView.findViewById(com.ixberel.media17.R.id.tv_policy);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileEditBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the new root; attaching requires a non-null parent.
    View root = inflater.inflate(2131493610, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileEditBirthdayBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by resource name.
    int id;
    // id is set before each of the eleven lookups, so a break leaves it holding the ID that was
    // not found.
    missingId: {
      id = 2131296807;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = 2131296821;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131297019;
      CheckBox firstCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (firstCheckBox == null) {
        break missingId;
      }

      id = 2131297021;
      CheckBox secondCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (secondCheckBox == null) {
        break missingId;
      }

      id = 2131297602;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = 2131297708;
      // The first divider is typed as plain View, as is the second, so neither can fail by class
      // mismatch.
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = 2131299781;
      // A child with this ID that is not a LinearLayout fails with ClassCastException rather than
      // the missing-view message.
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = 2131302268;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = 2131302326;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = 2131302346;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = 2131303044;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order; the root cast fails unless the
      // root is a ConstraintLayout.
      return new FragmentProfileEditBirthdayBinding((ConstraintLayout) rootView, headerText,
          confirmButton, firstCheckBox, secondCheckBox, datePicker, firstDivider, layout,
          firstLabel, secondLabel, thirdLabel, secondDivider);
    }
    // Reached only through a break; the name comes from the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
