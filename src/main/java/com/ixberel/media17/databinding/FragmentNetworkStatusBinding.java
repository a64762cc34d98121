/*
 * Binds a layout with a ConstraintLayout root holding an AAChartView chart, two ImageViews, two
 * nested ConstraintLayouts, a LinearLayoutCompat row, a NestedScrollView and sixteen TextViews.
 * inflate builds the tree and passes it to bind. bind resolves all twenty-three children by id in
 * declaration order and constructs the binding only when every one is present. A missing child
 * stops binding with an exception naming its resource, so no instance is ever created with some
 * fields unset.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;

public final class FragmentNetworkStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Chart view from the AAChartModel library; bind requires it and looks it up before any other
   * child.
   */
  @NonNull
  public final AAChartView chartView;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final ConstraintLayout topContainer;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final ImageView bottomImage;

  @NonNull
  public final LinearLayoutCompat buttonRow;

  @NonNull
  public final NestedScrollView scrollContainer;

  /**
   * The numbered labels follow bind's lookup order. label1 is the only one resolved through
   * R.id.title; the other fifteen use literal ids.
   */
  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  @NonNull
  public final TextView label6;

  @NonNull
  public final TextView label7;

  @NonNull
  public final TextView label8;

  @NonNull
  public final TextView label9;

  @NonNull
  public final TextView label10;

  @NonNull
  public final TextView label11;

  @NonNull
  public final TextView label12;

  @NonNull
  public final TextView label13;

  @NonNull
  public final TextView label14;

  @NonNull
  public final TextView label15;

  @NonNull
  public final TextView label16;

  /**
   * Takes every child already resolved and non-null. The argument order must match the call at the
   * end of bind: sixteen parameters share the TextView type, so a swap would still compile and
   * bind the wrong views.
   */
  private FragmentNetworkStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull AAChartView chartView, @NonNull ImageView topImage,
      @NonNull ConstraintLayout topContainer, @NonNull ConstraintLayout bottomContainer,
      @NonNull ImageView bottomImage, @NonNull LinearLayoutCompat buttonRow,
      @NonNull NestedScrollView scrollContainer, @NonNull TextView label1,
      @NonNull TextView label2, @NonNull TextView label3, @NonNull TextView label4,
      @NonNull TextView label5, @NonNull TextView label6, @NonNull TextView label7,
      @NonNull TextView label8, @NonNull TextView label9, @NonNull TextView label10,
      @NonNull TextView label11, @NonNull TextView label12, @NonNull TextView label13,
      @NonNull TextView label14, @NonNull TextView label15, @NonNull TextView label16) {
    this.rootView = rootView;
    this.chartView = chartView;
    this.topImage = topImage;
    this.topContainer = topContainer;
    this.bottomContainer = bottomContainer;
    this.bottomImage = bottomImage;
    this.buttonRow = buttonRow;
    this.scrollContainer = scrollContainer;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
    this.label9 = label9;
    this.label10 = label10;
    this.label11 = label11;
    this.label12 = label12;
    this.label13 = label13;
    this.label14 = label14;
    this.label15 = label15;
    this.label16 = label16;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNetworkStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the inflated root layout params from parent but returns the
    // root itself, which bind expects rather than parent.
    View root = inflater.inflate(2131493586, parent, false);
    // Attaching happens here instead of in the inflater; attachToParent true requires a non-null
    // parent or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNetworkStatusBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      // The chart is checked first, so a layout lacking several children reports the chart's id
      // before any other.
      id = 2131297065;
      AAChartView chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      id = 2131297219;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = 2131297449;
      // The lookup result is assigned to the declared local type. A view with this id but a
      // different class throws ClassCastException here instead of reaching the null check.
      ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = 2131298084;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = 2131299153;
      ImageView bottomImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomImage == null) {
        break missingId;
      }

      id = 2131299411;
      LinearLayoutCompat buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      id = 2131300243;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      // Resolved through the R.id.title constant, the same id the lucky-bag collection binding
      // uses for its title.
      id = R.id.title;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      // Each remaining label is checked on its own. The first absent one ends the search even if
      // later labels exist.
      id = 2131302561;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = 2131302562;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = 2131302636;
      TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = 2131302637;
      TextView label5 = ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = 2131302649;
      TextView label6 = ViewBindings.findChildViewById(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = 2131302650;
      TextView label7 = ViewBindings.findChildViewById(rootView, id);
      if (label7 == null) {
        break missingId;
      }

      id = 2131302651;
      TextView label8 = ViewBindings.findChildViewById(rootView, id);
      if (label8 == null) {
        break missingId;
      }

      id = 2131302652;
      TextView label9 = ViewBindings.findChildViewById(rootView, id);
      if (label9 == null) {
        break missingId;
      }

      id = 2131302653;
      TextView label10 = ViewBindings.findChildViewById(rootView, id);
      if (label10 == null) {
        break missingId;
      }

      id = 2131302654;
      TextView label11 = ViewBindings.findChildViewById(rootView, id);
      if (label11 == null) {
        break missingId;
      }

      id = 2131302655;
      TextView label12 = ViewBindings.findChildViewById(rootView, id);
      if (label12 == null) {
        break missingId;
      }

      id = 2131302694;
      TextView label13 = ViewBindings.findChildViewById(rootView, id);
      if (label13 == null) {
        break missingId;
      }

      id = 2131302695;
      TextView label14 = ViewBindings.findChildViewById(rootView, id);
      if (label14 == null) {
        break missingId;
      }

      id = 2131302696;
      TextView label15 = ViewBindings.findChildViewById(rootView, id);
      if (label15 == null) {
        break missingId;
      }

      id = 2131302732;
      TextView label16 = ViewBindings.findChildViewById(rootView, id);
      if (label16 == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded; the root cast assumes a
      // ConstraintLayout.
      return new FragmentNetworkStatusBinding((ConstraintLayout) rootView, chartView, topImage,
          topContainer, bottomContainer, bottomImage, buttonRow, scrollContainer, label1, label2,
          label3, label4, label5, label6, label7, label8, label9, label10, label11, label12, label13,
          label14, label15, label16);
    }
    // id still holds the failing lookup. For example, if label7 is missing, labels 1 to 6 were
    // found, and the message names label7's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
