/*
 * Wraps the view_navigation_menu_b layout, whose root is itself a BottomNavigationView, in a
 * ViewBinding. Both inflate overloads produce a detached root and pass it to bind. bind casts that
 * root and stores the same object as both the root and bottomNavigation.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixberel.media17.R;

public final class ViewNavigationMenuBBinding implements ViewBinding {
  @NonNull
  private final BottomNavigationView rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  private ViewNavigationMenuBBinding(@NonNull BottomNavigationView rootView,
      @NonNull BottomNavigationView bottomNavigation) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
  }

  @Override
  @NonNull
  public BottomNavigationView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavigationMenuBBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root's layout_* attributes are not resolved against
    // any container and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavigationMenuBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets a non-null parent supply layout parameters while attaching stays
    // with the explicit addView below; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_navigation_menu_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavigationMenuBBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the navigation view, so no child lookup runs and no missing-id error can arise;
    // a root of another type throws ClassCastException.
    BottomNavigationView bottomNavigation = (BottomNavigationView) rootView;

    return new ViewNavigationMenuBBinding((BottomNavigationView) rootView, bottomNavigation);
  }
}
