/*
 * Wraps an inflated item_redeem_list layout, keeping its ConstraintLayout root and one child
 * reference typed only as View. Both inflate overloads pass the root to bind, which finds the
 * child or throws a NullPointerException naming the missing id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout item_redeem_list: the ConstraintLayout root and 1 child view that its callers read.
 */
public final class ItemRedeemListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as View, so bind accepts any view class under group_address and never fails on a type
   * cast for it.
   */
  @NonNull
  public final View groupAddress;

  private ItemRedeemListBinding(@NonNull ConstraintLayout rootView, @NonNull View groupAddress) {
    this.rootView = rootView;
    this.groupAddress = groupAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRedeemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRedeemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout root as the returned view; attaching, if asked
    // for, is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_redeem_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRedeemListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set first so the throw below can name the view when the lookup breaks out of the
      // block.
      id = R.id.group_address;
      View groupAddress = ViewBindings.findChildViewById(rootView, id);
      if (groupAddress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemRedeemListBinding((ConstraintLayout) rootView, groupAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
