/*
 * Binds the fragment_streamer_task_info layout: a ConstraintLayout root holding two icons, two
 * LinearLayout containers, a progress bar, a Material TabLayout and a ViewPager2. inflate builds
 * the tree and passes it to bind, which requires all seven children and throws on the first
 * missing one, so a built instance has every field set. Nothing here connects the TabLayout to the
 * ViewPager2; the binding only holds references.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixberel.media17.R;

public final class FragmentStreamerTaskInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final LinearLayout rightContainer;

  /**
   * It is found under R.id.task_info_progress_bar.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * This is the Material components TabLayout, so the layout must declare that class, or a
   * subclass of it, under R.id.tab_layout.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * It stores the seven views that bind already checked and does no lookups of its own.
   */
  private FragmentStreamerTaskInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView leftIcon, @NonNull ImageView rightIcon,
      @NonNull LinearLayout leftContainer, @NonNull LinearLayout rightContainer,
      @NonNull ProgressBar progressBar, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStreamerTaskInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params during inflation but is dereferenced only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_streamer_task_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding comes from bind, so inflate throws as well if the layout lacks a
    // required child.
    return bind(root);
  }

  @NonNull
  public static FragmentStreamerTaskInfoBinding bind(@NonNull View rootView) {
    // The first missing child view ends the lookup and its ID is reported.
    int id;
    // A break leaves this labeled block with id naming the lookup that failed; the return is
    // reached only after all seven succeed.
    missingId: {
      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.left_container;
      LinearLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.right_container;
      LinearLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      id = R.id.task_info_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, and the arguments must follow
      // the constructor's order.
      return new FragmentStreamerTaskInfoBinding((ConstraintLayout) rootView, leftIcon, rightIcon,
          leftContainer, rightContainer, progressBar, tabLayout, viewPager);
    }
    // id is converted to its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
