/*
 * Binds a FrameLayout-rooted layout holding two included sub-layouts, a progress bar, a list and a
 * tab strip. bind finds each sub-layout's root by ID and wraps it in its own binding at once, then
 * looks up the plain views; the first null lookup throws with that ID's resource name. The
 * constructor also copies the two nested bindings into alias fields.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

public final class FragmentLeaderboardGiftboxBinding implements ViewBinding {
  /**
   * Alias of myRankBinding: the constructor assigns it the same reference, so both names reach one
   * nested binding object.
   */
  @NonNull
  public final com.ixberel.media17.databinding.LayoutLeaderboardMyRankBinding layoutMyRank;

  /**
   * Likewise an alias of titleBarBinding, holding the same reference.
   */
  @NonNull
  public final com.ixberel.media17.databinding.TitleBarBackButtonBinding layoutTitle;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutLeaderboardMyRankBinding myRankBinding;

  @NonNull
  public final TitleBarBackButtonBinding titleBarBinding;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentLeaderboardGiftboxBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutLeaderboardMyRankBinding myRankBinding,
      @NonNull TitleBarBackButtonBinding titleBarBinding, @NonNull ProgressBar loadingBar,
      @NonNull RecyclerView recyclerView, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.myRankBinding = myRankBinding;
    this.titleBarBinding = titleBarBinding;
    this.loadingBar = loadingBar;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
    // The aliases are assigned after the primary fields because they read them; reading those
    // final fields before assignment would not compile.
    this.layoutTitle = this.titleBarBinding;
    this.layoutMyRank = this.myRankBinding;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeaderboardGiftboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so a given parent only supplies layout params, then attaches by
    // hand if asked, which requires a non-null parent.
    View root = inflater.inflate(2131493504, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeaderboardGiftboxBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = 2131299369;
      View myRankLayout = ViewBindings.findChildViewById(rootView, id);
      if (myRankLayout == null) {
        break missingId;
      }
      // The nested bind runs immediately, so an exception from it propagates before the title bar
      // and later views are checked, bypassing the missing-ID message.
      LayoutLeaderboardMyRankBinding myRankBinding = LayoutLeaderboardMyRankBinding.bind(myRankLayout);

      id = 2131299271;
      View titleBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleBarLayout == null) {
        break missingId;
      }
      TitleBarBackButtonBinding titleBarBinding = TitleBarBackButtonBinding.bind(titleBarLayout);

      id = 2131300673;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = 2131301124;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131301752;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout or this cast throws ClassCastException.
      return new FragmentLeaderboardGiftboxBinding((FrameLayout) rootView, myRankBinding,
          titleBarBinding, loadingBar, recyclerView, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
