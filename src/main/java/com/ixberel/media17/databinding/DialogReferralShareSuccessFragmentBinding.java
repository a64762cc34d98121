/*
 * Gives typed access to a ConstraintLayout-rooted layout with one image view and three text views,
 * all found by ID in bind before the private constructor runs. A fifth field, okButton, is filled
 * inside the constructor by searching the root and is outside bind's missing-view check. inflate
 * creates the tree, optionally attaches it, and delegates to bind. bind throws a
 * NullPointerException naming the first absent required view.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogReferralShareSuccessFragmentBinding implements ViewBinding {
  @NonNull
  public final android.widget.TextView okButton;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView dialogSuccessSub;

  @NonNull
  public final TextView dialogSuccessTip;

  @NonNull
  public final TextView dialogSuccessTitle;

  /**
   * The dialogSuccessStar image is stored as iconImage; the three text view parameters keep their
   * field names.
   */
  private DialogReferralShareSuccessFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dialogSuccessStar, @NonNull TextView dialogSuccessSub,
      @NonNull TextView dialogSuccessTip, @NonNull TextView dialogSuccessTitle) {
    this.rootView = rootView;
    this.iconImage = dialogSuccessStar;
    this.dialogSuccessSub = dialogSuccessSub;
    this.dialogSuccessTip = dialogSuccessTip;
    this.dialogSuccessTitle = dialogSuccessTitle;
    // Relies on rootView being assigned above; the result is null if the layout has no view with
    // that ID.
    this.okButton = this.rootView.findViewById(com.ixberel.media17.R.id.ok_button);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReferralShareSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493351, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReferralShareSuccessFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Views are looked up in this order and the first null ends the block, so the order decides
    // which ID the exception names.
    missingId: {
      id = 2131296645;
      ImageView dialogSuccessStar = ViewBindings.findChildViewById(rootView, 2131296645);
      if (dialogSuccessStar == null) {
        break missingId;
      }

      id = 2131297672;
      TextView dialogSuccessSub = ViewBindings.findChildViewById(rootView, 2131297672);
      if (dialogSuccessSub == null) {
        break missingId;
      }

      id = 2131297674;
      TextView dialogSuccessTip = ViewBindings.findChildViewById(rootView, 2131297674);
      if (dialogSuccessTip == null) {
        break missingId;
      }

      id = 2131300257;
      TextView dialogSuccessTitle = ViewBindings.findChildViewById(rootView, 2131300257);
      if (dialogSuccessTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new DialogReferralShareSuccessFragmentBinding((ConstraintLayout) rootView,
          dialogSuccessStar, dialogSuccessSub, dialogSuccessTip, dialogSuccessTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
