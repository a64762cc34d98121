/*
 * Binds the activity_league_list layout to typed fields. inflate inflates the layout without
 * attaching it, adds it to the parent only on request, and then hands it to bind. bind looks up
 * eight required child views in a fixed order and throws a NullPointerException naming the first
 * one it cannot find. The root must be a ConstraintLayout because bind casts it before calling the
 * private constructor, which only stores the references.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.view.ScrollableViewPager;
import com.ixberel.media17.view.SlidingTabLayout;

public final class ActivityLeagueListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView primaryImage;

  @NonNull
  public final SlidingTabLayout slidingTabs;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds the view with id close_image, not a view whose id matches this field's name.
   */
  @NonNull
  public final ImageView secondaryImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ScrollableViewPager viewPager;

  @NonNull
  public final View infoButton;

  @NonNull
  public final View toolbarBack;

  private ActivityLeagueListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView primaryImage, @NonNull SlidingTabLayout slidingTabs,
      @NonNull Toolbar toolbar, @NonNull ImageView secondaryImage, @NonNull TextView titleText,
      @NonNull ScrollableViewPager viewPager, @NonNull View infoButton, @NonNull View toolbarBack) {
    this.rootView = rootView;
    this.primaryImage = primaryImage;
    this.slidingTabs = slidingTabs;
    this.toolbar = toolbar;
    this.secondaryImage = secondaryImage;
    this.titleText = titleText;
    this.viewPager = viewPager;
    this.infoButton = infoButton;
    this.toolbarBack = toolbarBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeagueListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for, so the root's own
    // layout params from the XML are dropped and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeagueListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater create layout params suited to the parent
    // without adding the view, so addView below attaches it only when asked; attachToParent true
    // therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_league_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeagueListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the failure path can report the missing view.
    int id;
    // Each break skips the return and falls through to the error code after this block, where id
    // still names the failed lookup; for example, if both toolbar and title_text are missing, the
    // message names toolbar because it is checked first.
    missingId: {
      id = R.id.primary_image;
      ImageView primaryImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryImage == null) {
        break missingId;
      }

      id = R.id.sliding_tabs;
      SlidingTabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView secondaryImage = ViewBindings.findChildViewById(rootView, id);
      if (secondaryImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ScrollableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // These two lookups leave id unchanged, so they throw inline with their own resource name;
      // turning them into breaks without first assigning id would report view_pager instead.
      View infoButton = ViewBindings.findChildViewById(rootView, R.id.info_button);
      if (infoButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.info_button)));
      }
      View toolbarBack = ViewBindings.findChildViewById(rootView, R.id.toolbar_back);
      if (toolbarBack == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.toolbar_back)));
      }
      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new ActivityLeagueListBinding((ConstraintLayout) rootView, primaryImage, slidingTabs,
          toolbar, secondaryImage, titleText, viewPager, infoButton, toolbarBack);
    }
    // Java keeps labels and variables in separate namespaces, so this local can share the label's
    // name; getResourceName returns a full name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
