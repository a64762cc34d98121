/*
 * Binds item_gacha_gift_group, exposing its root, the RecyclerView recycler, the plain View
 * unavailableMask and the TextView pointText. inflate creates the tree and passes it to bind. bind
 * looks up the three children in that order and returns a binding only if all are found; the first
 * missing one ends the search and is reported in a NullPointerException.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout item_gacha_gift_group: the ConstraintLayout root and 3 child views that its callers read.
 */
public final class ItemGachaGiftGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Typed only as View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View unavailableMask;

  @NonNull
  public final TextView pointText;

  private ItemGachaGiftGroupBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recycler, @NonNull View unavailableMask, @NonNull TextView pointText) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.unavailableMask = unavailableMask;
    this.pointText = pointText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGachaGiftGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGachaGiftGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params without attaching it. The explicit add below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_gacha_gift_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGachaGiftGroupBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break carries the failing view's id out of the
    // block. For example, if recycler and unavailable_mask are found but point_text is not, the
    // message names R.id.point_text.
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.unavailable_mask;
      // Any view class is accepted for unavailable_mask, since the variable is typed View.
      View unavailableMask = ViewBindings.findChildViewById(rootView, id);
      if (unavailableMask == null) {
        break missingId;
      }

      id = R.id.point_text;
      TextView pointText = ViewBindings.findChildViewById(rootView, id);
      if (pointText == null) {
        break missingId;
      }

      // All three lookups succeeded. A root that is not a ConstraintLayout throws
      // ClassCastException at the cast.
      return new ItemGachaGiftGroupBinding((ConstraintLayout) rootView, recycler, unavailableMask, pointText);
    }
    // Shared failure path for the three lookups, reading the id left by the last attempt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
