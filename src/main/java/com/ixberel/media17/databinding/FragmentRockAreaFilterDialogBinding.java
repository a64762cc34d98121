/*
 * Binds the filter dialog layout's views to typed fields. inflate creates the tree and passes its
 * root to bind, which casts the root to ConstraintLayout for contentLayout and then looks up five
 * required children by id in a fixed order. The first absent child ends the search and is reported
 * by resource name in a NullPointerException. Because contentLayout is the cast root, it and
 * getRoot refer to the same object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentRockAreaFilterDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView closeTextView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView titleTextView;

  /**
   * The parameters come in bind's order, which differs from the field declaration order; a new
   * view has to be added at the same position here and in bind's constructor call.
   */
  private FragmentRockAreaFilterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView titleTextView,
      @NonNull RecyclerView recyclerView, @NonNull View dividerView, @NonNull ImageView imageView,
      @NonNull TextView closeTextView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.closeTextView = closeTextView;
    this.dividerView = dividerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRockAreaFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view stays the root because attaching is done separately below; parent supplies
    // only layout parameters.
    View root = inflater.inflate(2131493625, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRockAreaFilterDialogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // No id is assigned yet, so a root that is not a ConstraintLayout throws ClassCastException
      // here instead of the missing-view message.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // This and the later lookups search below the root, never the root itself.
      id = 2131301069;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = 2131301070;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131301071;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131302672;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131302673;
      TextView closeTextView = ViewBindings.findChildViewById(rootView, id);
      if (closeTextView == null) {
        break missingId;
      }

      // rootView is passed twice in effect, once as the root and once as contentLayout, both from
      // the same object.
      return new FragmentRockAreaFilterDialogBinding((ConstraintLayout) rootView, contentLayout,
          titleTextView, recyclerView, dividerView, imageView, closeTextView);
    }
    // The message carries the resource name of the id assigned just before the break; if
    // titleTextView and imageView are both absent, only titleTextView's id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
