/*
 * Binds a layout with a ConstraintLayout root and exposes a CheckBox, two divider views and four
 * TextViews as non-null fields. inflate builds the tree and hands it to bind. bind looks up the
 * seven views in field order, setting missingId before each search, and builds the binding only
 * when all seven were found. The first one missing ends the search and is reported by its resource
 * name in a NullPointerException.
 */
package com.ixberel.media17.databinding;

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

import com.ixberel.media17.R;

public final class DialogPolicyAgreementBinding implements ViewBinding {
  /**
   * The tree given to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox agreeCheckBox;

  /**
   * divider1 and divider2 are typed as plain View, so any widget class carrying their IDs
   * satisfies the lookup.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * Private; bind passes the views in their declared order, and because four parameters are
   * TextViews, a reordering would compile but put text views in the wrong fields.
   */
  private DialogPolicyAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox agreeCheckBox, @NonNull View divider1, @NonNull View divider2,
      @NonNull TextView titleText, @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.agreeCheckBox = agreeCheckBox;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.titleText = titleText;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPolicyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the layout root; the manual add below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(2131493339, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPolicyAgreementBinding bind(@NonNull View rootView) {
    // missingId holds the ID of the view being looked up, for the error message below.
    int missingId = 2131297026;
    CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, 2131297026);
    if (agreeCheckBox != null) {
      missingId = 2131297708;
      View divider1 = ViewBindings.findChildViewById(rootView, 2131297708);
      if (divider1 != null) {
        missingId = 2131297709;
        View divider2 = ViewBindings.findChildViewById(rootView, 2131297709);
        if (divider2 != null) {
          // This is the only lookup that uses a named constant, R.id.title, instead of a raw
          // integer; missingId takes the same value, so a failure names it.
          missingId = R.id.title;
          TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title);
          if (titleText != null) {
            missingId = 2131302428;
            TextView firstText = ViewBindings.findChildViewById(rootView, 2131302428);
            if (firstText != null) {
              missingId = 2131302459;
              TextView secondText = ViewBindings.findChildViewById(rootView, 2131302459);
              if (secondText != null) {
                missingId = 2131302675;
                TextView thirdText = ViewBindings.findChildViewById(rootView, 2131302675);
                if (thirdText != null) {
                  // The ConstraintLayout cast is applied only after the seven lookups, so a wrong
                  // root type fails with ClassCastException.
                  return new DialogPolicyAgreementBinding((ConstraintLayout) rootView, agreeCheckBox,
                      divider1, divider2, titleText, firstText, secondText, thirdText);
                }
              }
            }
          }
        }
      }
    }
    // Example: a layout with the checkbox and both dividers but no title leaves missingId at
    // R.id.title, and firstText, secondText and thirdText are never searched for.
    String missingResourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
