/*
 * Binds a ConstraintLayout-rooted layout with an included title bar, a TabLayout and a ViewPager2
 * to typed fields. bind finds the title bar root by ID and wraps it in its own binding, then looks
 * up the tabs and pager; the first lookup returning null throws with that ID's resource name
 * instead of building an instance.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class FragmentLeaderboardProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleBarBackButtonBinding titleBarBinding;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private; reached only from bind once all three parts were found.
   */
  private FragmentLeaderboardProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarBackButtonBinding titleBarBinding, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.titleBarBinding = titleBarBinding;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeaderboardProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here; attaching happens by hand when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(2131493505, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeaderboardProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = 2131299271;
      View titleBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleBarLayout == null) {
        break missingId;
      }
      // The nested binding is created before the tab and pager lookups, so its exceptions surface
      // first and skip this method's missing-ID message.
      TitleBarBackButtonBinding titleBarBinding = TitleBarBackButtonBinding.bind(titleBarLayout);

      id = 2131301751;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131303049;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Requires the root itself to be a ConstraintLayout.
      return new FragmentLeaderboardProfileBinding((ConstraintLayout) rootView, titleBarBinding,
          tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
