/*
 * Binds a view tree rooted in a RelativeLayout to typed fields for two SlidingTabLayouts and two
 * ViewPagers, either by inflating a layout resource or by wrapping a root that already exists.
 * inflate always inflates without attaching, adds the root to the parent only if asked, and then
 * hands the root to bind. bind resolves each child by id below the root and throws
 * NullPointerException naming the missing id, so any binding it returns has every field set.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixberel.media17.view.SlidingTabLayout;

public final class PresentBoardActivityLiveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final androidx.viewpager.widget.ViewPager leaderboardViewPager;

  @NonNull
  public final com.ixberel.media17.view.SlidingTabLayout slidingTabLayout;

  private PresentBoardActivityLiveBinding(@NonNull RelativeLayout rootView,
      @NonNull SlidingTabLayout tabLayout, @NonNull ViewPager viewPager, @NonNull androidx.viewpager.widget.ViewPager leaderboardViewPager, @NonNull com.ixberel.media17.view.SlidingTabLayout slidingTabLayout) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.leaderboardViewPager = leaderboardViewPager;
    this.slidingTabLayout = slidingTabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresentBoardActivityLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the inflated root rather than the
    // parent, which is what bind needs. If attachToParent is true, parent must not be null, or the
    // addView call fails.
    View root = inflater.inflate(2131494381, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresentBoardActivityLiveBinding bind(@NonNull View rootView) {
    int id;
    // The first two lookups share this labeled block. Each one sets id before it searches, and a
    // null result breaks out to the throw below, which reports whichever id was assigned last.
    missingId: {
      id = 2131298502;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131303127;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // These two lookups use R.id constants and throw where they fail instead of breaking, so
      // their message is built from their own id rather than from id.
      androidx.viewpager.widget.ViewPager leaderboardViewPager = ViewBindings.findChildViewById(rootView, R.id.leader_board_viewpager);
      if (leaderboardViewPager == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.leader_board_viewpager)));
      }
      com.ixberel.media17.view.SlidingTabLayout slidingTabLayout = ViewBindings.findChildViewById(rootView, R.id.sliding_tab_layout);
      if (slidingTabLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.sliding_tab_layout)));
      }
      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new PresentBoardActivityLiveBinding((RelativeLayout) rootView, tabLayout, viewPager, leaderboardViewPager, slidingTabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
