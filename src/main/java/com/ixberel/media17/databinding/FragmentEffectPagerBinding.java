/*
 * Binds four children of a FrameLayout root. bind checks three of them through the usual labeled
 * block, which keeps the failing id for the message. It then checks a ViewPager2 by its R.id
 * constant and throws its own NullPointerException if that view is absent; only when all four are
 * present does it build the binding.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.view.ScrollableViewPager;
import com.ixberel.media17.view.SlidingTabLayout;

public final class FragmentEffectPagerBinding implements androidx.viewbinding.ViewBinding {

  @androidx.annotation.NonNull
  private final FrameLayout rootLayout;

  @androidx.annotation.NonNull
  public final LinearLayoutCompat tabContainer;

  @androidx.annotation.NonNull
  public final SlidingTabLayout slidingTabs;

  @androidx.annotation.NonNull
  public final ScrollableViewPager effectPager;

  /**
   * Set from the lookup by R.id.view_pager, the only one in bind that does not go through the id
   * variable.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private FragmentEffectPagerBinding(@androidx.annotation.NonNull FrameLayout rootView,
      @androidx.annotation.NonNull LinearLayoutCompat tabContainer,
      @androidx.annotation.NonNull SlidingTabLayout slidingTabs,
      @androidx.annotation.NonNull ScrollableViewPager effectPager, @NonNull ViewPager2 viewPager) {
    this.rootLayout = rootView;
    this.tabContainer = tabContainer;
    this.slidingTabs = slidingTabs;
    this.effectPager = effectPager;
    this.viewPager = viewPager;
  }

  @Override
  @androidx.annotation.NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @androidx.annotation.NonNull
  public static FragmentEffectPagerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout's own root comes back, attaches by hand when asked, then
    // binds that root.
    View root = inflater.inflate(2131493459, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentEffectPagerBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // On a break, id names the failed lookup; for example, a missing SlidingTabLayout leaves id at
    // 2131301759 for the message.
    missingId: {
      id = 2131300358;
      LinearLayoutCompat tabContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = 2131301759;
      SlidingTabLayout slidingTabs = (SlidingTabLayout) ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      id = 2131303086;
      ScrollableViewPager effectPager = (ScrollableViewPager) ViewBindings.findChildViewById(rootView, id);
      if (effectPager == null) {
        break missingId;
      }

      // findChildViewById is generic, so the result type is inferred from ViewPager2 here and
      // needs no explicit cast; a view of another class would still fail with ClassCastException
      // on assignment.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);
      if (viewPager == null) {
        // Thrown directly rather than through a break, since id still holds the previous,
        // successful lookup and would name the wrong view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.view_pager)));
      }
      return new FragmentEffectPagerBinding((FrameLayout) rootView, tabContainer, slidingTabs,
          effectPager, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
