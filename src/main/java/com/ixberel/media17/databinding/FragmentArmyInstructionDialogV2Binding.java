/*
 * Gives typed, read-only access to the children of one inflated layout whose root is a
 * NestedScrollView, so callers use fields instead of repeated id searches. inflate builds the view
 * tree without attaching it, optionally adds it to the parent, then passes it to bind. bind finds
 * every child and hands them to the private constructor, or throws NullPointerException naming the
 * first child it cannot find. The first eleven lookups share one error path through a labeled
 * block, while the last six throw on their own.
 */
package com.ixberel.media17.databinding;

import androidx.viewpager.widget.ViewPager;
import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ixberel.media17.view.WrapContentHeightRtlViewPager;

public final class FragmentArmyInstructionDialogV2Binding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot; bind fills it by casting the view it was
   * given, so that view must be a NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootScrollView;

  @NonNull
  public final Button button;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final LinearLayout rightPanel;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final WrapContentHeightRtlViewPager pager;

  /**
   * These five are kept as plain View, so callers must cast them to reach anything beyond View
   * methods.
   */
  @NonNull
  public final View clRules;

  @NonNull
  public final View clSubscription;

  @NonNull
  public final View ivBtnBack;

  @NonNull
  public final View ivBtnHelp;

  @NonNull
  public final View llDivideSpace;

  @NonNull
  public final ViewPager vpSubscription;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling it.
   */
  private FragmentArmyInstructionDialogV2Binding(@NonNull NestedScrollView rootScrollView,
      @NonNull Button button, @NonNull ConstraintLayout topLayout,
      @NonNull ConstraintLayout bottomLayout, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull LinearLayout leftPanel,
      @NonNull LinearLayout rightPanel, @NonNull TabLayout tabLayout, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull WrapContentHeightRtlViewPager pager, @NonNull View clRules, @NonNull View clSubscription, @NonNull View ivBtnBack, @NonNull View ivBtnHelp, @NonNull View llDivideSpace, @NonNull ViewPager vpSubscription) {
    this.rootScrollView = rootScrollView;
    this.button = button;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.pager = pager;
    this.clRules = clRules;
    this.clSubscription = clSubscription;
    this.ivBtnBack = ivBtnBack;
    this.ivBtnHelp = ivBtnHelp;
    this.llDivideSpace = llDivideSpace;
    this.vpSubscription = vpSubscription;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootScrollView;
  }

  /**
   * Always inflates with attach set to false so the returned view is the layout's root, not
   * parent; passing parent still lets the inflater derive layout params from it. When
   * attachToParent is true, parent is used directly and so must not be null.
   */
  @NonNull
  public static FragmentArmyInstructionDialogV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493433, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing child throws only after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Does no inflation of its own, so it also binds a view tree built elsewhere, as long as
   * rootView's descendants carry every expected id.
   */
  @NonNull
  public static FragmentArmyInstructionDialogV2Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block gives the first eleven lookups one exit: each null result breaks out,
    // skipping the return, and id still holds the id just tried. For example, if the lookup for
    // topLayout returns null, id keeps the value assigned just before that lookup, so the message
    // names that resource and no later lookup runs.
    missingId: {
      id = 2131296822;
      // findChildViewById searches below rootView, and its generic result is assigned straight to
      // the local's type, so a view of another class under this id fails with ClassCastException
      // instead of reaching the null check.
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131297130;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = 2131297133;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131298941;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131298943;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131299760;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = 2131299769;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = 2131301819;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131302232;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131302345;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131303258;
      WrapContentHeightRtlViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // From here each lookup uses an R.id constant and throws inline with that constant's
      // resource name instead of breaking, so the shared throw below is reached only from the
      // eleven earlier lookups.
      View clRules = ViewBindings.findChildViewById(rootView, R.id.cl_rules);
      if (clRules == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cl_rules)));
      }
      View clSubscription = ViewBindings.findChildViewById(rootView, R.id.cl_subscription);
      if (clSubscription == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cl_subscription)));
      }
      View ivBtnBack = ViewBindings.findChildViewById(rootView, R.id.iv_btn_back);
      if (ivBtnBack == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_btn_back)));
      }
      View ivBtnHelp = ViewBindings.findChildViewById(rootView, R.id.iv_btn_help);
      if (ivBtnHelp == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_btn_help)));
      }
      View llDivideSpace = ViewBindings.findChildViewById(rootView, R.id.ll_divide_space);
      if (llDivideSpace == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ll_divide_space)));
      }
      ViewPager vpSubscription = ViewBindings.findChildViewById(rootView, R.id.vp_subscription);
      if (vpSubscription == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.vp_subscription)));
      }
      // Reached only when all seventeen lookups succeed; the NestedScrollView cast is the last
      // step, so a layout with every child but a different root type fails here with
      // ClassCastException.
      return new FragmentArmyInstructionDialogV2Binding((NestedScrollView) rootView, button,
          topLayout, bottomLayout, firstImage, secondImage, leftPanel, rightPanel, tabLayout,
          titleText, subtitleText, pager, clRules, clSubscription, ivBtnBack, ivBtnHelp, llDivideSpace, vpSubscription);
    }
    // Only a break lands here, so id is the first missing view among the first eleven, resolved to
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
