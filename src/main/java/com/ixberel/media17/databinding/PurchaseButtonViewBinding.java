/*
 * Binds a layout that is inflated straight into a caller-supplied parent, so the parent itself
 * serves as the root. inflate adds the layout's views to parent and calls bind on parent. bind
 * checks six required children, then the constructor fills three more fields with findViewById.
 * The root is kept as a plain View, so any ViewGroup type can host it.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PurchaseButtonViewBinding implements ViewBinding {
  /**
   * tvPurchase, quotaGroup and ivInfo are filled in the constructor by findViewById after rootView
   * is set; bind does not check them.
   */
  @NonNull
  public final android.widget.TextView tvPurchase;

  @NonNull
  public final android.view.View quotaGroup;

  @NonNull
  public final android.widget.ImageView ivInfo;

  /**
   * The parent passed to inflate when the binding comes from there, returned by getRoot unchanged.
   */
  @NonNull
  private final View rootView;

  /**
   * A ConstraintLayout Group, required like the other children that bind finds.
   */
  @NonNull
  public final Group buttonGroup;

  @NonNull
  public final TextView labelText1;

  @NonNull
  public final TextView labelText2;

  @NonNull
  public final TextView labelText3;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView labelText4;

  /**
   * Stores rootView first, because the three findViewById calls at its end search from
   * this.rootView.
   */
  private PurchaseButtonViewBinding(@NonNull View rootView, @NonNull Group buttonGroup,
      @NonNull TextView labelText1, @NonNull TextView labelText2, @NonNull TextView labelText3,
      @NonNull ImageView iconView, @NonNull TextView labelText4) {
    this.rootView = rootView;
    this.buttonGroup = buttonGroup;
    this.labelText1 = labelText1;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
    this.iconView = iconView;
    this.labelText4 = labelText4;
    this.ivInfo = this.rootView.findViewById(com.ixberel.media17.R.id.iv_info);
    this.quotaGroup = this.rootView.findViewById(com.ixberel.media17.R.id.quota_group);
    this.tvPurchase = this.rootView.findViewById(com.ixberel.media17.R.id.tv_purchase);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument inflate attaches the new views to parent and returns parent, so bind runs
   * against parent, and getRoot later returns the caller's own ViewGroup.
   */
  @NonNull
  public static PurchaseButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(2131494395, parent);
    return bind(parent);
  }

  @NonNull
  public static PurchaseButtonViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break reports the first absent view; for example, if
    // iconView and buttonGroup are found but labelText1 is not, the message names id 2131302635.
    missingId: {
      id = 2131299098;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131300767;
      Group buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = 2131302635;
      TextView labelText1 = ViewBindings.findChildViewById(rootView, id);
      if (labelText1 == null) {
        break missingId;
      }

      id = 2131302640;
      TextView labelText2 = ViewBindings.findChildViewById(rootView, id);
      if (labelText2 == null) {
        break missingId;
      }

      id = 2131302641;
      TextView labelText3 = ViewBindings.findChildViewById(rootView, id);
      if (labelText3 == null) {
        break missingId;
      }

      id = 2131302716;
      TextView labelText4 = ViewBindings.findChildViewById(rootView, id);
      if (labelText4 == null) {
        break missingId;
      }

      // No cast is needed here because the root is held as a View; argument order differs from the
      // lookup order but matches the constructor.
      return new PurchaseButtonViewBinding(rootView, buttonGroup, labelText1, labelText2, labelText3,
          iconView, labelText4);
    }
    // Reached only through a break; the resource name of the first missing id becomes the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
