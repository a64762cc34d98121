/*
 * Binds a layout with a ConstraintLayout root to typed fields for a CardView, a TextView and an
 * ImageView, plus a content layout that is the root itself. inflate inflates detached, optionally
 * adds the view to the parent, and calls bind. bind resolves the three children in a fixed order
 * and throws a NullPointerException naming the first one missing; only after all three are found
 * does it cast the root and build the binding.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLiveboradcastRoomFeaturesPkTopicsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  /**
   * Holds the same reference that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  private FragmentLiveboradcastRoomFeaturesPkTopicsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView card, @NonNull TextView titleText, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.card = card;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveboradcastRoomFeaturesPkTopicsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new layout root while still taking layout params from
    // the parent.
    View root = inflater.inflate(2131493542, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attaching is requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveboradcastRoomFeaturesPkTopicsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Each lookup that returns null breaks to the exception below, and the return at the end is
    // the only normal exit from this block.
    missingId: {
      id = 2131300266;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = 2131300284;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131300285;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The content layout is the root view itself.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // Both root casts assume a ConstraintLayout root; another root type throws
      // ClassCastException once all three children have been found.
      return new FragmentLiveboradcastRoomFeaturesPkTopicsBinding((ConstraintLayout) rootView, card,
          titleText, iconImage, contentLayout);
    }
    // id is the value from the failing lookup; if only the icon is missing, the message names the
    // icon's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
