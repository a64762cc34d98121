/*
 * Holds direct references to the views of the inflated streamer effect dialog layout. It includes
 * the app's own ScrollableViewPager and SlidingTabLayout. inflate creates the tree and calls bind.
 * bind checks each required child in order and throws a NullPointerException naming the first one
 * missing; otherwise it constructs the holder around a ConstraintLayout root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.view.ScrollableViewPager;
import com.ixberel.media17.view.SlidingTabLayout;

/**
 * All fields are final and set only by the private constructor that bind calls.
 */
public final class FragmentStreamerEffectDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ibBack;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final FrameLayout llFrame;

  /**
   * App-specific view types are resolved by the generic lookup, so a view of another class at
   * these ids causes ClassCastException at the assignment in bind.
   */
  @NonNull
  public final SlidingTabLayout stlEffectClass;

  @NonNull
  public final TextView textView30;

  @NonNull
  public final FrameLayout viewFrame;

  @NonNull
  public final ScrollableViewPager vpEffectClassList;

  private FragmentStreamerEffectDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ibBack, @NonNull ConstraintLayout layout, @NonNull FrameLayout llFrame,
      @NonNull SlidingTabLayout stlEffectClass, @NonNull TextView textView30,
      @NonNull FrameLayout viewFrame, @NonNull ScrollableViewPager vpEffectClassList) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.layout = layout;
    this.llFrame = llFrame;
    this.stlEffectClass = stlEffectClass;
    this.textView30 = textView30;
    this.viewFrame = viewFrame;
    this.vpEffectClassList = vpEffectClassList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStreamerEffectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false delays attaching; parent is still used for layout parameters.
    View root = inflater.inflate(R.layout.fragment_streamer_effect_dialog, parent, false);
    // Requires a non-null parent in this branch, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStreamerEffectDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each missing view leaves its id in id and breaks out; only a full set of lookups reaches the
    // return.
    missingId: {
      id = R.id.ib_back;
      // findChildViewById searches the root's children, not the root itself.
      ImageView ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      // Integer literal id instead of an R.id constant; on failure, getResourceName resolves it
      // for the message.
      id = 2131297450;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.ll_frame;
      FrameLayout llFrame = ViewBindings.findChildViewById(rootView, id);
      if (llFrame == null) {
        break missingId;
      }

      id = R.id.stl_effect_class;
      SlidingTabLayout stlEffectClass = ViewBindings.findChildViewById(rootView, id);
      if (stlEffectClass == null) {
        break missingId;
      }

      id = R.id.textView30;
      TextView textView30 = ViewBindings.findChildViewById(rootView, id);
      if (textView30 == null) {
        break missingId;
      }

      id = R.id.view_frame;
      FrameLayout viewFrame = ViewBindings.findChildViewById(rootView, id);
      if (viewFrame == null) {
        break missingId;
      }

      id = R.id.vp_effect_class_list;
      ScrollableViewPager vpEffectClassList = ViewBindings.findChildViewById(rootView, id);
      if (vpEffectClassList == null) {
        break missingId;
      }

      // Constructor arguments follow parameter order. llFrame and viewFrame are both FrameLayout,
      // so swapping them would compile unnoticed.
      return new FragmentStreamerEffectDialogBinding((ConstraintLayout) rootView, ibBack, layout,
          llFrame, stlEffectClass, textView30, viewFrame, vpEffectClassList);
    }
    // Reached only after a break; for example, a missing vp_effect_class_list leaves id at
    // R.id.vp_effect_class_list and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
