/*
 * Holds direct references to the views of the inflated streamer growth fragment layout. It
 * includes two nested bindings for included sub-layouts. bind finds each required child in order:
 * it wraps the two container views with their own binding classes, then checks the remaining
 * views. It throws a NullPointerException naming the first id it cannot find. If every lookup
 * succeeds, the root is cast to ConstraintLayout and passed with the children to the private
 * constructor.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * All fields are final and assigned only by the private constructor.
 */
public final class FragmentStreamerGrowthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding created by StreamerDailyTaskContainerBinding.bind from the daily_task_container
   * view, giving access to the views inside that sub-layout.
   */
  @NonNull
  public final StreamerDailyTaskContainerBinding dailyTaskContainer;

  /**
   * Nested binding created by StreamerRisingStarContainerBinding.bind from the
   * rising_star_container view.
   */
  @NonNull
  public final StreamerRisingStarContainerBinding risingStarContainer;

  @NonNull
  public final ConstraintLayout tlAppBar;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final ImageView tvLevelImage;

  @NonNull
  public final TextView tvPoint;

  @NonNull
  public final ImageView tvPointImage;

  @NonNull
  public final ImageView streamerImgv;

  private FragmentStreamerGrowthBinding(@NonNull ConstraintLayout rootView,
      @NonNull StreamerDailyTaskContainerBinding dailyTaskContainer,
      @NonNull StreamerRisingStarContainerBinding risingStarContainer,
      @NonNull ConstraintLayout tlAppBar, @NonNull TextView tvLevel, @NonNull ImageView tvLevelImage,
      @NonNull TextView tvPoint, @NonNull ImageView tvPointImage, @NonNull ImageView streamerImgv) {
    this.rootView = rootView;
    this.dailyTaskContainer = dailyTaskContainer;
    this.risingStarContainer = risingStarContainer;
    this.tlAppBar = tlAppBar;
    this.tvLevel = tvLevel;
    this.tvLevelImage = tvLevelImage;
    this.tvPoint = tvPoint;
    this.tvPointImage = tvPointImage;
    this.streamerImgv = streamerImgv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStreamerGrowthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the addView below, while parent still provides layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_streamer_growth, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStreamerGrowthBinding bind(@NonNull View rootView) {
    int id;
    // Failed lookups store their id and break to the error path; the return runs only if every
    // view is present.
    missingId: {
      id = R.id.daily_task_container;
      View dailyTaskContainer = ViewBindings.findChildViewById(rootView, id);
      if (dailyTaskContainer == null) {
        break missingId;
      }
      // The nested binding is built immediately after its container is found, so an exception from
      // it leaves bind before later lookups.
      StreamerDailyTaskContainerBinding binding_dailyTaskContainer = StreamerDailyTaskContainerBinding.bind(dailyTaskContainer);

      id = R.id.rising_star_container;
      View risingStarContainer = ViewBindings.findChildViewById(rootView, id);
      if (risingStarContainer == null) {
        break missingId;
      }
      StreamerRisingStarContainerBinding binding_risingStarContainer = StreamerRisingStarContainerBinding.bind(risingStarContainer);

      id = R.id.tl_app_bar;
      ConstraintLayout tlAppBar = ViewBindings.findChildViewById(rootView, id);
      if (tlAppBar == null) {
        break missingId;
      }

      // Uses an integer literal instead of an R.id constant; getResourceName still names it if the
      // lookup fails.
      id = 2131301627;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_level_image;
      ImageView tvLevelImage = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelImage == null) {
        break missingId;
      }

      id = R.id.tv_point;
      TextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      id = R.id.tv_point_image;
      ImageView tvPointImage = ViewBindings.findChildViewById(rootView, id);
      if (tvPointImage == null) {
        break missingId;
      }

      // Checked last, so when several views are missing, the message reports an earlier one
      // instead.
      id = R.id.streamer_imgv;
      ImageView streamerImgv = ViewBindings.findChildViewById(rootView, id);
      if (streamerImgv == null) {
        break missingId;
      }
      // The cast fails with ClassCastException if the root is not a ConstraintLayout. Arguments
      // must match parameter order, because several adjacent parameters are ImageViews.
      return new FragmentStreamerGrowthBinding((ConstraintLayout) rootView, binding_dailyTaskContainer,
          binding_risingStarContainer, tlAppBar, tvLevel, tvLevelImage, tvPoint, tvPointImage, streamerImgv);
    }
    // id holds the failed lookup; for example, a missing tv_point leaves id at R.id.tv_point and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
