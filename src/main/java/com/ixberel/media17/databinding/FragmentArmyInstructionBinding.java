/*
 * Binds a layout whose root is a CardView holding a button, a LinearLayout, a TabLayout, a title
 * text and a WrapContentHeightRtlViewPager. inflate creates the tree and calls bind. bind resolves
 * the five children in order, throws a NullPointerException naming the first id it cannot find,
 * and otherwise passes them to the private constructor.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ixberel.media17.view.WrapContentHeightRtlViewPager;

public final class FragmentArmyInstructionBinding implements ViewBinding {
  @NonNull
  private final CardView rootCardView;

  @NonNull
  public final Button button;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final WrapContentHeightRtlViewPager viewPager;

  /**
   * Parameters match both bind's lookup order and the field order, and every view has a distinct
   * type here.
   */
  private FragmentArmyInstructionBinding(@NonNull CardView rootCardView, @NonNull Button button,
      @NonNull LinearLayout contentLayout, @NonNull TabLayout tabLayout,
      @NonNull TextView titleText, @NonNull WrapContentHeightRtlViewPager viewPager) {
    this.rootCardView = rootCardView;
    this.button = button;
    this.contentLayout = contentLayout;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the root view that bind cast to CardView.
    return rootCardView;
  }

  @NonNull
  public static FragmentArmyInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(2131493429, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArmyInstructionBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    // The button is checked first and the view pager last, so a missing button is reported even if
    // other views are also absent.
    missingId: {
      id = 2131296822;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131299787;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131301819;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131302345;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131303258;
      WrapContentHeightRtlViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CardView; any other root type throws a
      // ClassCastException here.
      return new FragmentArmyInstructionBinding((CardView) rootView, button, contentLayout,
          tabLayout, titleText, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
