/*
 * Binds a layout rooted at a NestedScrollView containing a content container, a footer text and
 * two included sub-layouts, each wrapped in its own generated binding. bind resolves the four
 * required ids in order, binding each included layout as soon as it is found, and throws naming
 * the first id it does not find. The constructor additionally resolves rewardBinding by searching
 * the root tree itself, outside the checks that bind performs.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentStreamerRisingStarInfoBinding implements ViewBinding {
  /**
   * A plain View field rather than a binding. It is filled inside the constructor, not passed in,
   * and its id is not among those that bind checks.
   */
  @NonNull
  public final android.view.View rewardBinding;

  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView footerText;

  /**
   * Set from the constructor parameter named layoutMetrics; the field and parameter names differ,
   * but they hold the same binding.
   */
  @NonNull
  public final LayoutRisingStartMetricsBinding metricsBinding;

  @NonNull
  public final LayoutRisingStarRewardBinding layoutReward;

  /**
   * Parameter order places metrics before reward, the reverse of the lookup order in bind, and the
   * call in bind follows this signature.
   */
  private FragmentStreamerRisingStarInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView footerText,
      @NonNull LayoutRisingStartMetricsBinding layoutMetrics,
      @NonNull LayoutRisingStarRewardBinding layoutReward) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.footerText = footerText;
    this.metricsBinding = layoutMetrics;
    this.layoutReward = layoutReward;
    // findViewById searches rootView and its descendants. Running it here means every construction
    // path, through inflate or bind, performs the same search after the checked fields are set.
    this.rewardBinding = this.rootView.findViewById(com.ixberel.media17.R.id.reward_binding);
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStreamerRisingStarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the NestedScrollView root reaches bind; attaching afterwards with true
    // requires a non-null parent.
    View root = inflater.inflate(2131493648, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStreamerRisingStarInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131299420;
      View layoutReward = ViewBindings.findChildViewById(rootView, id);
      if (layoutReward == null) {
        break missingId;
      }
      // The included reward view is wrapped immediately, so its inner views are reached through
      // layoutReward rather than through fields of this class.
      LayoutRisingStarRewardBinding binding_layoutReward = LayoutRisingStarRewardBinding.bind(layoutReward);

      id = 2131299421;
      View layoutMetrics = ViewBindings.findChildViewById(rootView, id);
      if (layoutMetrics == null) {
        break missingId;
      }
      // The metrics include is handled the same way as the reward include, with its own binding
      // class.
      LayoutRisingStartMetricsBinding binding_layoutMetrics = LayoutRisingStartMetricsBinding.bind(layoutMetrics);

      id = 2131299424;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131301048;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView, matching getRoot's return type; a layout with
      // another root element type fails here.
      return new FragmentStreamerRisingStarInfoBinding((NestedScrollView) rootView, contentLayout,
          footerText, binding_layoutMetrics, binding_layoutReward);
    }
    // Turns the failing id into a resource name for the exception message; only the first absent
    // view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
