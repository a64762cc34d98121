/*
 * Binds a layout whose FrameLayout root holds a single RecyclerView. inflate builds the layout and
 * hands its root to bind. bind needs only that one child and throws a NullPointerException naming
 * its resource when it is absent.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentBottomBarMoreDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView moreList;

  private FragmentBottomBarMoreDialogBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView moreList) {
    this.rootView = rootView;
    this.moreList = moreList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomBarMoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the layout's own root for bind, and addView attaches it only when
    // attachToParent is true.
    View root = inflater.inflate(2131493442, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomBarMoreDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = 2131300850;
      RecyclerView moreList = ViewBindings.findChildViewById(rootView, id);
      if (moreList == null) {
        break missingId;
      }

      // With only one lookup, reaching this line means the list exists; the cast still throws
      // ClassCastException if the root is not a FrameLayout.
      return new FragmentBottomBarMoreDialogBinding((FrameLayout) rootView, moreList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
