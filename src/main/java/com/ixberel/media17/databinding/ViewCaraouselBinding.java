/*
 * Binds the view_caraousel layout: a LinearLayout root holding three indicator ImageViews, a
 * LinearLayout indicator container and a WrapContentHeightRtlViewPager pager. inflate creates the
 * tree and passes its root to bind. bind resolves the five children by id and returns a binding
 * only when all are present; otherwise it throws with the first missing id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.view.WrapContentHeightRtlViewPager;

public final class ViewCaraouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView indicatorOne;

  @NonNull
  public final ImageView indicatorThree;

  @NonNull
  public final ImageView indicatorTwo;

  @NonNull
  public final LinearLayout indicatorContainer;

  @NonNull
  public final WrapContentHeightRtlViewPager pager;

  private ViewCaraouselBinding(@NonNull LinearLayout rootView, @NonNull ImageView indicatorOne,
      @NonNull ImageView indicatorThree, @NonNull ImageView indicatorTwo,
      @NonNull LinearLayout indicatorContainer, @NonNull WrapContentHeightRtlViewPager pager) {
    this.rootView = rootView;
    this.indicatorOne = indicatorOne;
    this.indicatorThree = indicatorThree;
    this.indicatorTwo = indicatorTwo;
    this.indicatorContainer = indicatorContainer;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCaraouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, inflate returns the layout root itself, which is the view bind
    // expects. parent only supplies layout params until addView attaches the view, when asked.
    View root = inflater.inflate(R.layout.view_caraousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCaraouselBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    missingId: {
      // The lookups run in field order (One, Three, Two, container, pager), so if both
      // indicatorThree and indicatorTwo are absent, the message names indicatorThree's id.
      id = 2131297000;
      ImageView indicatorOne = ViewBindings.findChildViewById(rootView, id);
      if (indicatorOne == null) {
        break missingId;
      }

      id = 2131297001;
      ImageView indicatorThree = ViewBindings.findChildViewById(rootView, id);
      if (indicatorThree == null) {
        break missingId;
      }

      id = 2131297002;
      ImageView indicatorTwo = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTwo == null) {
        break missingId;
      }

      id = 2131299339;
      LinearLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      id = 2131303086;
      WrapContentHeightRtlViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The three indicators share the type ImageView, so the arguments must follow the
      // constructor order One, Three, Two. Swapping two of them would still compile but would bind
      // the wrong view to each field.
      return new ViewCaraouselBinding((LinearLayout) rootView, indicatorOne, indicatorThree,
          indicatorTwo, indicatorContainer, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
