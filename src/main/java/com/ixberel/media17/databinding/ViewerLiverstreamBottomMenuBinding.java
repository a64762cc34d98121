/*
 * Wraps a RelativeLayout-rooted tree whose single required descendant is a RecyclerView. inflate
 * creates the layout and passes it to bind, which finds the list and either builds the binding or
 * throws a NullPointerException naming the missing id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewerLiverstreamBottomMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView menuList;

  private ViewerLiverstreamBottomMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView menuList) {
    this.rootView = rootView;
    this.menuList = menuList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerLiverstreamBottomMenuBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // With a single lookup, a break here can only report the menu list's id.
    missingId: {
      id = 2131300841;
      RecyclerView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ViewerLiverstreamBottomMenuBinding((RelativeLayout) rootView, menuList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewerLiverstreamBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent so it gets LayoutParams, but not attached; attaching below requires a
    // non-null parent.
    View root = inflater.inflate(2131494668, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
