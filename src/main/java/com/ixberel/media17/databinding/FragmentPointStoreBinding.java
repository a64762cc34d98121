/*
 * Binds a RelativeLayout screen holding a RtlViewPager and a SlidingTabLayout. inflate builds the
 * tree and passes its root to bind, which finds both children by ID. If either child is missing,
 * bind throws a NullPointerException naming the missing resource; otherwise it wraps the root and
 * both children in the binding.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.ixberel.media17.view.SlidingTabLayout;

public final class FragmentPointStoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * RtlViewPager comes from the com.duolingo.open.rtlviewpager library; the tab layout is a
   * project view.
   */
  @NonNull
  public final RtlViewPager viewPager;

  @NonNull
  public final SlidingTabLayout tabLayout;

  private FragmentPointStoreBinding(@NonNull RelativeLayout rootView,
      @NonNull RtlViewPager viewPager, @NonNull SlidingTabLayout tabLayout) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPointStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the return value is the new root; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(2131493608, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPointStoreBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by resource name.
    int id;
    // The pager is checked before the tab layout, so if both are missing the pager's name is
    // reported.
    missingId: {
      id = 2131303127;
      RtlViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = 2131303130;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Reached only when both children were found; the cast throws ClassCastException unless the
      // root is a RelativeLayout.
      return new FragmentPointStoreBinding((RelativeLayout) rootView, viewPager, tabLayout);
    }
    // id still holds the value set just before the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
