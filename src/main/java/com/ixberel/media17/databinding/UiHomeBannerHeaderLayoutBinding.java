/*
 * Gathers typed references to the views of a header layout whose root is a LinearLayout. inflate
 * builds it from a layout resource and calls bind. bind casts the root, finds nine required views
 * by ID in a fixed order, and hands two of the found views to other binding classes' bind methods
 * to build nested bindings. The first lookup that finds nothing stops bind with a
 * NullPointerException naming that view, so no field is ever null.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.view.BannerView;
import com.ixberel.media17.view.SlidingTabLayout;

public final class UiHomeBannerHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final FrameLayout bannerFrame;

  @NonNull
  public final LinearLayout headerLinear;

  /**
   * Holds a binding object, not a view; its root is the view found under this field's ID in bind.
   */
  @NonNull
  public final LayoutHotInverseRoundedViewR10Binding inverseRoundedView;

  @NonNull
  public final ImageView bottomImage;

  @NonNull
  public final FrameLayout taskEntryFrame;

  /**
   * Also a nested binding, built from the view found by ID in the same way as inverseRoundedView.
   */
  @NonNull
  public final ItemNewUserTaskEntryBinding newUserTaskEntry;

  @NonNull
  public final SlidingTabLayout slidingTabs;

  @NonNull
  public final ImageView topImage;

  private UiHomeBannerHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull BannerView bannerView,
      @NonNull FrameLayout bannerFrame, @NonNull LinearLayout headerLinear,
      @NonNull LayoutHotInverseRoundedViewR10Binding inverseRoundedView,
      @NonNull ImageView bottomImage, @NonNull FrameLayout taskEntryFrame,
      @NonNull ItemNewUserTaskEntryBinding newUserTaskEntry,
      @NonNull SlidingTabLayout slidingTabs, @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.bannerView = bannerView;
    this.bannerFrame = bannerFrame;
    this.headerLinear = headerLinear;
    this.inverseRoundedView = inverseRoundedView;
    this.bottomImage = bottomImage;
    this.taskEntryFrame = taskEntryFrame;
    this.newUserTaskEntry = newUserTaskEntry;
    this.slidingTabs = slidingTabs;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachment off so parent only supplies layout parameters, then attaches with
   * addView; parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static UiHomeBannerHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131494539, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, or the first cast throws ClassCastException before any lookup
   * runs.
   */
  @NonNull
  public static UiHomeBannerHeaderLayoutBinding bind(@NonNull View rootView) {
    // Set before every lookup so that a break leaves it holding the ID that was not found.
    int id;
    missingId: {
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = 2131296641;
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = 2131296656;
      FrameLayout bannerFrame = ViewBindings.findChildViewById(rootView, id);
      if (bannerFrame == null) {
        break missingId;
      }

      id = 2131298491;
      LinearLayout headerLinear = ViewBindings.findChildViewById(rootView, id);
      if (headerLinear == null) {
        break missingId;
      }

      id = 2131298549;
      // Looked up as a plain View because the field stores a binding; a null here still breaks out
      // like any other missing view.
      View inverseRoundedViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (inverseRoundedViewRoot == null) {
        break missingId;
      }
      // Runs only after the null check, so this bind call always receives a found view.
      LayoutHotInverseRoundedViewR10Binding inverseRoundedView =
          LayoutHotInverseRoundedViewR10Binding.bind(inverseRoundedViewRoot);

      id = 2131299111;
      ImageView bottomImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomImage == null) {
        break missingId;
      }

      id = 2131299361;
      FrameLayout taskEntryFrame = ViewBindings.findChildViewById(rootView, id);
      if (taskEntryFrame == null) {
        break missingId;
      }

      id = 2131299378;
      View newUserTaskEntryRoot = ViewBindings.findChildViewById(rootView, id);
      if (newUserTaskEntryRoot == null) {
        break missingId;
      }
      ItemNewUserTaskEntryBinding newUserTaskEntry =
          ItemNewUserTaskEntryBinding.bind(newUserTaskEntryRoot);

      id = 2131301691;
      SlidingTabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      id = 2131302167;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      return new UiHomeBannerHeaderLayoutBinding((LinearLayout) rootView, contentLayout, bannerView,
          bannerFrame, headerLinear, inverseRoundedView, bottomImage, taskEntryFrame,
          newUserTaskEntry, slidingTabs, topImage);
    }
    // Converts the numeric ID of the first missing view into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
