/*
 * Binds the list dialog layout's views to typed fields. inflate creates the tree and passes its
 * root to bind, which casts the root to LinearLayout for contentLayout and looks up six required
 * children by id in a fixed order. The first absent one ends the search and is reported by
 * resource name in a NullPointerException. Beyond the views that bind checks, the constructor
 * fills c, f and i from fields it has already set, and d, e and g with findViewById on the root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixberel.media17.view.SlidingTabLayout;

public final class FragmentRockAreaListDialogBinding implements ViewBinding {
  /**
   * Set by findViewById in the constructor and not checked by bind.
   */
  @NonNull
  public final android.view.View g;

  /**
   * Set by findViewById in the constructor and not checked by bind.
   */
  @NonNull
  public final android.widget.TextView e;

  /**
   * Set by findViewById in the constructor and not checked by bind.
   */
  @NonNull
  public final android.view.View d;

  /**
   * Refers to the same object as titleTextView.
   */
  @NonNull
  public final TextView i;

  /**
   * Refers to the same object as viewPager.
   */
  @NonNull
  public final ViewPager f;

  /**
   * Refers to the same object as contentLayout, which is the root itself.
   */
  @NonNull
  public final LinearLayout c;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView closeTextView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The parameters follow bind's lookup order, with contentLayout coming right after the root.
   */
  private FragmentRockAreaListDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull ConstraintLayout headerLayout,
      @NonNull TextView titleTextView, @NonNull ViewPager viewPager,
      @NonNull SlidingTabLayout tabLayout, @NonNull View dividerView,
      @NonNull TextView closeTextView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.closeTextView = closeTextView;
    this.dividerView = dividerView;
    this.headerLayout = headerLayout;
    this.tabLayout = tabLayout;
    this.titleTextView = titleTextView;
    this.viewPager = viewPager;
    // These three copies read fields assigned above, so they must stay after those assignments or
    // they would copy null.
    this.c = this.contentLayout;
    this.f = this.viewPager;
    this.i = this.titleTextView;
    // These searches start from rootView, so they need rootView assigned first, and bind raises no
    // error if they find nothing.
    this.d = this.rootView.findViewById(com.ixberel.media17.R.id.d);
    this.e = this.rootView.findViewById(com.ixberel.media17.R.id.e);
    this.g = this.rootView.findViewById(com.ixberel.media17.R.id.g);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRockAreaListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view stays the return value because attaching happens separately; parent
    // supplies only layout parameters.
    View root = inflater.inflate(2131493626, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRockAreaListDialogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // id is still unassigned here, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view message.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // The lookups search below the root; when several views are absent, the earliest in this
      // order is reported.
      id = 2131300571;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131300572;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = 2131301072;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = 2131301073;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131301460;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131302673;
      TextView closeTextView = ViewBindings.findChildViewById(rootView, id);
      if (closeTextView == null) {
        break missingId;
      }

      // contentLayout and the root argument are the same object, so getRoot, contentLayout and c
      // all return it.
      return new FragmentRockAreaListDialogBinding((LinearLayout) rootView, contentLayout,
          headerLayout, titleTextView, viewPager, tabLayout, dividerView, closeTextView);
    }
    // id holds the last value set before the break; for example, if only tabLayout is absent,
    // headerLayout, titleTextView and viewPager pass and tabLayout's id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
