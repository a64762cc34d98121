/*
 * Binds a dialog layout with a ConstraintLayout root to a divider view and four TextViews. inflate
 * creates the tree and delegates to bind. bind checks each child by id in field order and builds
 * the binding only when all five are found. Otherwise it throws with the resource name of the
 * first missing id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class FragmentNoteViewDialogBinding implements androidx.viewbinding.ViewBinding {

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.view.View divider;

  @NonNull
  public final android.widget.TextView label1;

  @NonNull
  public final android.widget.TextView label2;

  @NonNull
  public final android.widget.TextView label3;

  @NonNull
  public final android.widget.TextView label4;

  private FragmentNoteViewDialogBinding(
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull android.view.View divider, @NonNull android.widget.TextView label1,
      @NonNull android.widget.TextView label2, @NonNull android.widget.TextView label3,
      @NonNull android.widget.TextView label4) {
    // Only bind calls this, after confirming all five children are non-null.
    this.rootView = rootView;
    this.divider = divider;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
  }

  @NonNull
  @Override
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteViewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag returns the inflated root itself while still taking layout params from
    // parent.
    View root = inflater.inflate(2131493590, parent, false);
    // attachToParent true needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoteViewDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      // Uses the same id number as the divider in the note edit dialog binding, and label4 uses
      // the same id number as that binding's titleText.
      id = 2131299662;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131302417;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = 2131302481;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = 2131302600;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = 2131302601;
      TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentNoteViewDialogBinding((ConstraintLayout) rootView, divider, label1, label2,
          label3, label4);
    }
    // id is the failed lookup's id. For example, if label3 is absent, the divider, label1 and
    // label2 were found, and the message names label3's entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
