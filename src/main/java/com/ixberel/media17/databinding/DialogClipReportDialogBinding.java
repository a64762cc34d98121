/*
 * Binds a ConstraintLayout root that is also exposed as clipReportCard, plus a LinearLayout child
 * found by a fixed id. bind verifies only that child before construction; the constructor then
 * fills linearLayout itself by searching the root for R.id.linear_layout, so that field is
 * resolved outside bind's missing-view check. inflate builds the tree from a fixed layout id and
 * passes its root to bind.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogClipReportDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clipReportCard;

  @NonNull
  public final LinearLayout mClipReportDelete;

  private DialogClipReportDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clipReportCard, @NonNull LinearLayout mClipReportDelete) {
    this.rootView = rootView;
    this.clipReportCard = clipReportCard;
    this.mClipReportDelete = mClipReportDelete;
    // findViewById searches rootView and its whole subtree at construction time, after bind's
    // checks have finished.
    this.linearLayout = this.rootView.findViewById(com.ixberel.media17.R.id.linear_layout);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClipReportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493262, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClipReportDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Casting here means a root of another type fails with ClassCastException before any child
      // lookup; the root doubles as clipReportCard, so this step has no id to report.
      ConstraintLayout clipReportCard = (ConstraintLayout) rootView;

      id = 2131297669;
      LinearLayout mClipReportDelete = ViewBindings.findChildViewById(rootView, id);
      if (mClipReportDelete == null) {
        break missingId;
      }

      return new DialogClipReportDialogBinding((ConstraintLayout) rootView, clipReportCard,
          mClipReportDelete);
    }
    // Reached only when the LinearLayout lookup breaks out, so id always holds that single
    // literal.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
