/*
 * Gives typed references to the views of the activity_referral_record layout. A caller gets an
 * instance either from inflate, which builds the layout and passes its root to bind, or by passing
 * an existing root to bind directly. bind looks up eight required views in a fixed order and
 * builds the instance only when all of them are present. Otherwise it throws, naming the first
 * absent id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixberel.media17.R;

public final class ActivityReferralRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView imagePrimary;

  @NonNull
  public final ImageView imageSecondary;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textPrimary;

  @NonNull
  public final TextView textSecondary;

  /**
   * Holds the included title bar as its own binding rather than as a raw View.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which has already checked every argument. The
   * parameters follow bind's lookup order, not the field order.
   */
  private ActivityReferralRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textPrimary, @NonNull ImageView imagePrimary,
      @NonNull TextView textSecondary, @NonNull ImageView imageSecondary,
      @NonNull LinearLayout contentLayout, @NonNull TabLayout tabLayout,
      @NonNull TitleBarBinding titleBar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.imagePrimary = imagePrimary;
    this.imageSecondary = imageSecondary;
    this.tabLayout = tabLayout;
    this.textPrimary = textPrimary;
    this.textSecondary = textSecondary;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReferralRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReferralRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that parent and still
    // return the inflated root. With true it would return the parent, and bind would search the
    // wrong view.
    View root = inflater.inflate(R.layout.activity_referral_record, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReferralRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each lookup leaves this labeled block on its first null, so id keeps the absent view's id.
    // Getting to the end of the block means every view was found. For example, if text_primary and
    // image_primary exist but text_secondary does not, id ends as R.id.text_secondary.
    missingId: {
      id = R.id.text_primary;
      TextView textPrimary = ViewBindings.findChildViewById(rootView, id);
      if (textPrimary == null) {
        break missingId;
      }

      id = R.id.image_primary;
      ImageView imagePrimary = ViewBindings.findChildViewById(rootView, id);
      if (imagePrimary == null) {
        break missingId;
      }

      id = R.id.text_secondary;
      TextView textSecondary = ViewBindings.findChildViewById(rootView, id);
      if (textSecondary == null) {
        break missingId;
      }

      id = R.id.image_secondary;
      ImageView imageSecondary = ViewBindings.findChildViewById(rootView, id);
      if (imageSecondary == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, ahead of the view_pager lookup.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new ActivityReferralRecordBinding((ConstraintLayout) rootView, textPrimary,
          imagePrimary, textSecondary, imageSecondary, contentLayout, tabLayout, binding_titleBar,
          viewPager);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
