/*
 * Binds fragment_gacha_sheet_viewer, exposing a material TabLayout, a ViewPager2 and an ImageView
 * under a ConstraintLayout root. inflate builds the tree, optionally adds it to a parent, and then
 * calls bind. bind checks the three children in order and stops at the first one missing, so the
 * binding always holds non-null views.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import com.ixberel.media17.R;

/**
 * Binding of layout fragment_gacha_sheet_viewer: the ConstraintLayout root and 3 child views that its callers read.
 */
public final class FragmentGachaSheetViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ImageView imageView;

  private FragmentGachaSheetViewerBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGachaSheetViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGachaSheetViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens in the explicit addView call so that
    // the flag controls it.
    View root = inflater.inflate(R.layout.fragment_gacha_sheet_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGachaSheetViewerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The tab strip is looked up first, so when several views are missing the message names
      // tab_layout.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The search runs below the root, so the root view cannot satisfy the image_view lookup.
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // All three views exist here; the unchecked cast throws ClassCastException if the root's
      // type differs from the one declared.
      return new FragmentGachaSheetViewerBinding((ConstraintLayout) rootView, tabLayout, viewPager, imageView);
    }
    // id holds the ID of the failed lookup, which getResourceName turns into its full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
