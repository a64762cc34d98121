/*
 * Gives typed access to the views of a layout whose root is a RelativeLayout, holding three
 * TextViews, a divider view, a ViewPager2, a TabLayout and an included status-selector layout.
 * inflate inflates the layout without attaching, optionally adds it to the parent, and passes the
 * root to bind. bind looks up seven children in a fixed order, breaking to a NullPointerException
 * that names the first missing id, and only then calls the constructor. One more view,
 * selectStatusLayout, is not resolved in bind at all: the constructor finds it on the root by id
 * after the other fields are set.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixberel.media17.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentLivePreparingEventListBinding implements ViewBinding {
  /**
   * Filled by the constructor rather than passed in by bind; findViewById on the root searches the
   * root and all its descendants.
   */
  @NonNull
  public final android.view.View selectStatusLayout;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView counter;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Wraps the included status-selector layout, so its inner views are reached through this
   * object's fields.
   */
  @NonNull
  public final LivePreparingEventListSelectStatusBinding statusSelector;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView title;

  private FragmentLivePreparingEventListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView label, @NonNull View divider, @NonNull TextView counter,
      @NonNull ViewPager2 pager, @NonNull LivePreparingEventListSelectStatusBinding statusSelector,
      @NonNull TabLayout tabs, @NonNull TextView title) {
    this.rootView = rootView;
    this.label = label;
    this.divider = divider;
    this.counter = counter;
    this.pager = pager;
    this.statusSelector = statusSelector;
    this.tabs = tabs;
    this.title = title;
    // Must come after rootView is assigned, because the lookup goes through this.rootView; moving
    // it earlier would dereference a null field.
    this.selectStatusLayout = this.rootView.findViewById(com.ixberel.media17.R.id.select_status_layout);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLivePreparingEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params and inflate returns the layout
    // root, which bind expects.
    View root = inflater.inflate(2131493539, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true would throw here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLivePreparingEventListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Each null result breaks out of this labeled block; the constructor is reached only when all
    // seven lookups succeed.
    missingId: {
      id = 2131296974;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = 2131297700;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131297737;
      TextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = 2131297934;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = 2131301268;
      View statusSelectView = ViewBindings.findChildViewById(rootView, id);
      if (statusSelectView == null) {
        break missingId;
      }
      // Bound only after the included root is known to exist, so its binding gets a non-null view.
      LivePreparingEventListSelectStatusBinding binding_statusSelector = LivePreparingEventListSelectStatusBinding.bind(statusSelectView);

      id = 2131301759;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // This id is taken from R instead of a literal; its null check and error path work like the
      // others.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentLivePreparingEventListBinding((RelativeLayout) rootView, label, divider,
          counter, pager, binding_statusSelector, tabs, title);
    }
    // Reports the id of the first lookup that failed, since id is overwritten before each lookup
    // and not after.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
