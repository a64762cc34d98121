/*
 * Binds a confirmation-style dialog layout whose ConstraintLayout root holds a check box, six text
 * views and two divider views, and exposes each as a final field. inflate hands the new tree to
 * bind, which looks up nine children in order. The first eight record their id and, on a miss,
 * jump to one shared throw. tv_cancel is checked on its own and throws with the name of its own R
 * constant.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogGroupCallWarningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox dontShowCheckBox;

  /**
   * A separate view from confirmText; bind finds the two under different ids.
   */
  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  /**
   * A separate view from cancelText; it is found through R.id.tv_cancel rather than a numeric
   * literal.
   */
  @NonNull
  public final TextView tvCancel;

  private DialogGroupCallWarningBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox dontShowCheckBox, @NonNull TextView tvConfirm,
      @NonNull TextView messageText, @NonNull TextView confirmText, @NonNull TextView cancelText,
      @NonNull TextView footerText, @NonNull View topDivider, @NonNull View bottomDivider, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.dontShowCheckBox = dontShowCheckBox;
    this.tvConfirm = tvConfirm;
    this.messageText = messageText;
    this.confirmText = confirmText;
    this.cancelText = cancelText;
    this.footerText = footerText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupCallWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; when attachToParent is true the
    // view is added by addView, and it is then bound the same way in both cases.
    View root = inflater.inflate(2131493300, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupCallWarningBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131297025;
      CheckBox dontShowCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (dontShowCheckBox == null) {
        break missingId;
      }

      id = 2131302416;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = 2131302424;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131302432;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = 2131302434;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = 2131302706;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131303064;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = 2131303065;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // This lookup does not set id, so a miss throws right here with tv_cancel's resource name
      // and never reaches the shared throw below.
      TextView tvCancel = ViewBindings.findChildViewById(rootView, R.id.tv_cancel);
      if (tvCancel == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_cancel)));
      }
      // Runs only when all nine views exist; the cast throws ClassCastException if the layout's
      // root is not a ConstraintLayout.
      return new DialogGroupCallWarningBinding((ConstraintLayout) rootView, dontShowCheckBox,
          tvConfirm, messageText, confirmText, cancelText, footerText, topDivider, bottomDivider, tvCancel);
    }
    // id holds the first of the eight recorded ids that had no match; if both dividers were
    // missing, only topDivider's id is named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
