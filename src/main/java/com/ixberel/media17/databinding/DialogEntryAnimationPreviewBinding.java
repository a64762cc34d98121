/*
 * Binds a dialog layout rooted in a FrameLayout that contains several included sub-layouts and an
 * animation view. bind resolves each included root by id and immediately wraps it in that layout's
 * own binding through its bind method, interleaved with the missing-id checks in a labeled block.
 * The first missing child ends in a NullPointerException naming its resource. The constructor
 * stores the FrameLayout, the nested bindings and the PngAnimationView, and it resolves one more
 * animation view from the root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.view.pnganimationview.PngAnimationView;

public final class DialogEntryAnimationPreviewBinding implements ViewBinding {
  @NonNull
  public final com.ixberel.media17.view.pnganimationview.PngAnimationView animationView;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BallerArmyEnterLayoutBinding armyEnter;

  @NonNull
  public final ViewerBallerUserEnterLayoutBinding ballerUserEnter;

  @NonNull
  public final BallerMLevelEnterLayoutBinding ppp;

  @NonNull
  public final PngAnimationView imageView6;

  @NonNull
  public final ViewerGuardianUserEnterLayoutBinding mlvlEnter;

  @NonNull
  public final BallerMLevelEnterLayoutBinding pppp;

  @NonNull
  public final ViewerSubscriptionEnterLayoutBinding subscriptionEnter;

  private DialogEntryAnimationPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull BallerArmyEnterLayoutBinding armyEnter,
      @NonNull ViewerBallerUserEnterLayoutBinding ballerUserEnter,
      @NonNull BallerMLevelEnterLayoutBinding ppp,
      @NonNull PngAnimationView imageView6,
      @NonNull ViewerGuardianUserEnterLayoutBinding mlvlEnter,
      @NonNull BallerMLevelEnterLayoutBinding pppp,
      @NonNull ViewerSubscriptionEnterLayoutBinding subscriptionEnter) {
    this.rootView = rootView;
    this.armyEnter = armyEnter;
    this.ballerUserEnter = ballerUserEnter;
    this.ppp = ppp;
    this.imageView6 = imageView6;
    this.mlvlEnter = mlvlEnter;
    this.pppp = pppp;
    this.subscriptionEnter = subscriptionEnter;
    // animationView is found with findViewById in the constructor, outside bind's checked
    // sequence, so bind's missing-view check does not cover it.
    this.animationView = this.rootView.findViewById(com.ixberel.media17.R.id.animation_view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEntryAnimationPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; when attachToParent is true, addView attaches the root
    // and needs a non-null parent.
    View root = inflater.inflate(2131493280, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEntryAnimationPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131296530;
      View armyEnter = ViewBindings.findChildViewById(rootView, id);
      if (armyEnter == null) {
        break missingId;
      }
      // The nested bind runs before the next id is checked, so any exception it throws propagates
      // and stops the remaining lookups.
      BallerArmyEnterLayoutBinding binding_armyEnter = BallerArmyEnterLayoutBinding.bind(armyEnter);

      id = 2131296638;
      View ballerUserEnter = ViewBindings.findChildViewById(rootView, id);
      if (ballerUserEnter == null) {
        break missingId;
      }
      ViewerBallerUserEnterLayoutBinding binding_ballerUserEnter = ViewerBallerUserEnterLayoutBinding.bind(ballerUserEnter);

      id = 2131297922;
      View ppp = ViewBindings.findChildViewById(rootView, id);
      if (ppp == null) {
        break missingId;
      }
      // ppp and pppp are both bound with BallerMLevelEnterLayoutBinding but come from two
      // different ids, giving two independent nested bindings of the same type.
      BallerMLevelEnterLayoutBinding binding_ppp = BallerMLevelEnterLayoutBinding.bind(ppp);

      id = 2131298373;
      // This view is used directly as a PngAnimationView rather than wrapped in a nested binding.
      PngAnimationView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = 2131298401;
      View mlvlEnter = ViewBindings.findChildViewById(rootView, id);
      if (mlvlEnter == null) {
        break missingId;
      }
      ViewerGuardianUserEnterLayoutBinding binding_mlvlEnter = ViewerGuardianUserEnterLayoutBinding.bind(mlvlEnter);

      id = 2131299863;
      View pppp = ViewBindings.findChildViewById(rootView, id);
      if (pppp == null) {
        break missingId;
      }
      // Same nested binding type as ppp, built from the child found under this id.
      BallerMLevelEnterLayoutBinding binding_pppp = BallerMLevelEnterLayoutBinding.bind(pppp);

      id = 2131301714;
      View subscriptionEnter = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEnter == null) {
        break missingId;
      }
      ViewerSubscriptionEnterLayoutBinding binding_subscriptionEnter = ViewerSubscriptionEnterLayoutBinding.bind(subscriptionEnter);

      // Passes the nested binding objects, not the raw included views. The cast throws
      // ClassCastException if the root is not a FrameLayout.
      return new DialogEntryAnimationPreviewBinding((FrameLayout) rootView, binding_armyEnter,
          binding_ballerUserEnter, binding_ppp, imageView6, binding_mlvlEnter, binding_pppp,
          binding_subscriptionEnter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
