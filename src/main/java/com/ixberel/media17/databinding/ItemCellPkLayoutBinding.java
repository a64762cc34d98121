/*
 * Gives typed access to three ImageViews inside a ConstraintLayout cell root. bind resolves
 * left_icon and right_icon through the labelled missingId block and pk_match_user_imgv with its
 * own inline check, then casts the root and builds the binding. Any absent child causes a
 * NullPointerException naming its resource.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ItemCellPkLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ImageView pkMatchUserImgv;

  private ItemCellPkLayoutBinding(@NonNull ConstraintLayout root, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull ImageView pkMatchUserImgv) {
    // Assignment order differs from the parameter order but has no effect, since the fields are
    // independent finals each set once.
    this.pkMatchUserImgv = pkMatchUserImgv;
    this.root = root;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCellPkLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // This lookup throws on its own instead of breaking to the shared path, so a missing
      // pk_match_user_imgv never reaches the message code after the block.
      ImageView pkMatchUserImgv = ViewBindings.findChildViewById(rootView, R.id.pk_match_user_imgv);
      if (pkMatchUserImgv == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pk_match_user_imgv)));
      }
      return new ItemCellPkLayoutBinding((ConstraintLayout) rootView, leftIcon, rightIcon, pkMatchUserImgv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
