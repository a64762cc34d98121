/*
 * Gives typed access to a title bar view tree with a RelativeLayout root, an action_menu ViewStub
 * and a tab_layout SlidingTabLayout. Only bind is offered, so the caller supplies an already
 * inflated root. bind checks the stub and then the tab layout, and throws on the first one
 * missing.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.view.SlidingTabLayout;

public final class HomeTitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewStub actionMenu;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final SlidingTabLayout slidingTabs;

  private HomeTitleBarBinding(@NonNull RelativeLayout rootView, @NonNull ViewStub stub,
      @NonNull RelativeLayout container, @NonNull SlidingTabLayout tabLayout) {
    this.rootView = rootView;
    this.actionMenu = stub;
    this.container = container;
    this.slidingTabs = tabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTitleBarBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding its resource id.
    int id;
    missingId: {
      id = R.id.action_menu;
      ViewStub stub = ViewBindings.findChildViewById(rootView, id);
      if (stub == null) {
        break missingId;
      }

      // container is the root itself cast to RelativeLayout, not a looked-up child, so it needs no
      // missing-view check.
      RelativeLayout container = (RelativeLayout) rootView;

      // The id is tab_layout, while the field it fills is slidingTabs.
      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new HomeTitleBarBinding((RelativeLayout) rootView, stub, container, tabLayout);
    }
    // bind stops at the first failed check, so if action_menu is absent the message names
    // R.id.action_menu and the tab layout is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
