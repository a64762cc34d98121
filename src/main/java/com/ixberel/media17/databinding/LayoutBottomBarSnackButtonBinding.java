/*
 * Binds a layout that includes two other layouts. For each included layout, bind finds its root by
 * resource ID and hands that view to the layout's own bind, keeping the nested binding as a field.
 * A missing included root stops the bind with a NullPointerException naming its ID.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutBottomBarSnackButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a nested binding, so the snack button's views are reached through this field's own
   * fields.
   */
  @NonNull
  public final ItemBottomBarSnackButtonViewBinding snackButton;

  @NonNull
  public final LayoutSnackButtunCountDownBinding countDown;

  private LayoutBottomBarSnackButtonBinding(@NonNull FrameLayout rootView,
      @NonNull ItemBottomBarSnackButtonViewBinding snackButton,
      @NonNull LayoutSnackButtunCountDownBinding countDown) {
    this.rootView = rootView;
    this.snackButton = snackButton;
    this.countDown = countDown;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomBarSnackButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131299433;
      // Only the root of the included layout is looked up here; its inner views are resolved by
      // the nested bind.
      View snackButton = ViewBindings.findChildViewById(rootView, id);
      if (snackButton == null) {
        break missingId;
      }
      // The nested bind runs before countDown is looked up, so any exception it throws propagates
      // from here before the second ID is checked.
      ItemBottomBarSnackButtonViewBinding binding_snackButton = ItemBottomBarSnackButtonViewBinding.bind(snackButton);

      id = 2131303094;
      View countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
        break missingId;
      }
      // The order matches the constructor: both nested bindings must succeed before the outer
      // binding exists.
      LayoutSnackButtunCountDownBinding binding_countDown = LayoutSnackButtunCountDownBinding.bind(countDown);

      return new LayoutBottomBarSnackButtonBinding((FrameLayout) rootView, binding_snackButton,
          binding_countDown);
    }
    String missingId1 = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
  }
}
