/*
 * Binds a banner layout whose root is a RelativeLayout holding a CircleIndicator, an
 * InvertedRoundedView, a LoopViewPager and a FrameLayout. inflate builds the layout detached,
 * attaches it if asked, then passes it to bind. bind looks up each child by id and fails on the
 * first one it cannot find. The resulting object keeps the root and the four children in final
 * fields for callers to use.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.hotlivev2.view.InvertedRoundedView;
import com.ixberel.ui.view.viewpager.infinite.LoopViewPager;

import me.relex.circleindicator.CircleIndicator;

public final class UiViewBannerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final InvertedRoundedView invertedView;

  @NonNull
  public final LoopViewPager pager;

  /**
   * Separate from rootView: this is a child FrameLayout found by id inside the root, not the root
   * itself.
   */
  @NonNull
  public final FrameLayout root;

  private UiViewBannerLayoutBinding(@NonNull RelativeLayout rootView, @NonNull CircleIndicator indicator,
      @NonNull InvertedRoundedView invertedView, @NonNull LoopViewPager pager,
      @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.invertedView = invertedView;
    this.pager = pager;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiViewBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the call returns the new layout itself rather than
    // parent. When attachToParent is true the view is added by hand, which needs a non-null
    // parent.
    View root = inflater.inflate(2131494564, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiViewBannerLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set just before each lookup, so breaking out leaves it on the view that failed.
    missingId: {
      id = 2131296646;
      CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = 2131296648;
      InvertedRoundedView invertedView = ViewBindings.findChildViewById(rootView, id);
      if (invertedView == null) {
        break missingId;
      }

      id = 2131296650;
      LoopViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = 2131298494;
      FrameLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a RelativeLayout; any other type throws
      // ClassCastException here rather than the missing-view error.
      return new UiViewBannerLayoutBinding((RelativeLayout) rootView, indicator, invertedView,
          pager, root);
    }
    // id still holds the value set before the failed lookup, so the message names that view. For
    // example, if the indicator is found but the inverted view is not, the second id's resource
    // name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
