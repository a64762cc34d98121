/*
 * Binds a layout whose FrameLayout root holds one GiftComboView. inflate inflates it unattached,
 * adds it to parent if asked, then calls bind. bind finds the combo view by id and wraps it
 * together with the root, or throws a NullPointerException naming the id when it is absent.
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

import com.ixberel.media17.modules.giftcombo.customview.GiftComboView;

public final class FragmentLiveroomGiftBoxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GiftComboView giftComboView;

  private FragmentLiveroomGiftBoxBinding(@NonNull FrameLayout rootView,
      @NonNull GiftComboView giftComboView) {
    this.rootView = rootView;
    this.giftComboView = giftComboView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveroomGiftBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493566, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveroomGiftBoxBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131298243;
      // The custom view type is checked by the cast on assignment, so a different view class under
      // this id fails with ClassCastException, not the missing-view message.
      GiftComboView giftComboView = ViewBindings.findChildViewById(rootView, id);
      if (giftComboView == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout at the top of the layout.
      return new FragmentLiveroomGiftBoxBinding((FrameLayout) rootView, giftComboView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
