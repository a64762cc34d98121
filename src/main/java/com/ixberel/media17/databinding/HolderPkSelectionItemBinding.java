/*
 * Binds a FrameLayout-rooted row with a lock icon, a cover image and two text views; inflate
 * inflates the layout and calls bind, which finds the four children in order and builds the
 * binding, or throws NullPointerException naming the first child missing.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class HolderPkSelectionItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The fields are declared in a different order from the constructor parameters (ivLock, pkCover,
   * pkDescription, pkTitle), so assignments are matched by name.
   */
  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final TextView pkDescription;

  @NonNull
  public final ImageView pkCover;

  @NonNull
  public final TextView pkTitle;

  private HolderPkSelectionItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivLock, @NonNull ImageView pkCover, @NonNull TextView pkDescription,
      @NonNull TextView pkTitle) {
    this.rootView = rootView;
    this.ivLock = ivLock;
    this.pkCover = pkCover;
    this.pkDescription = pkDescription;
    this.pkTitle = pkTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderPkSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the row itself; on attachToParent the row is added with
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.holder_pk_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderPkSelectionItemBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource name.
    int id;
    // If ivLock is found but pkCover is not, the break leaves id at 2131300479 and that resource
    // name is reported.
    missingId: {
      id = 2131299109;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      // This id is pkCover in HolderPkSelectionEventItemBinding, and the next two ids are its
      // pkTitle and thirdText.
      id = 2131300479;
      ImageView pkCover = ViewBindings.findChildViewById(rootView, id);
      if (pkCover == null) {
        break missingId;
      }

      id = 2131300480;
      TextView pkDescription = ViewBindings.findChildViewById(rootView, id);
      if (pkDescription == null) {
        break missingId;
      }

      id = 2131300504;
      TextView pkTitle = ViewBindings.findChildViewById(rootView, id);
      if (pkTitle == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a FrameLayout.
      return new HolderPkSelectionItemBinding((FrameLayout) rootView, ivLock, pkCover,
          pkDescription, pkTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
