/*
 * Binds a layout holding a plain divider View and a RecyclerView under a ConstraintLayout. inflate
 * builds the tree and calls bind, which finds both children by id and throws a
 * NullPointerException naming the first one missing. No adapter or layout manager is set here; the
 * RecyclerView is handed over as inflated.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentVliverMotionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Typed only as View, so any view class with this id passes the lookup.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final RecyclerView motionsList;

  private FragmentVliverMotionsBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull View dividerView, @NonNull RecyclerView motionsList) {
    this.rootLayout = rootLayout;
    this.dividerView = dividerView;
    this.motionsList = motionsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentVliverMotionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493673, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVliverMotionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The divider is checked before the list, so if both are missing, the divider's id is
      // reported.
      id = 2131297708;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131301144;
      RecyclerView motionsList = ViewBindings.findChildViewById(rootView, id);
      if (motionsList == null) {
        break missingId;
      }

      // Reached only with both children present; the root must be a ConstraintLayout or the cast
      // throws.
      return new FragmentVliverMotionsBinding((ConstraintLayout) rootView, dividerView, motionsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
