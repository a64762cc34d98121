/*
 * Wraps the ConstraintLayout root of an inflated
 * fragment_livebroadcast_room_features_group_call_tooltip layout without exposing any children.
 * inflate creates the view, adds it to parent only on request, and passes it to bind for a null
 * check and cast.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.R;

/**
 * Binding of layout fragment_livebroadcast_room_features_group_call_tooltip: the ConstraintLayout root.
 */
public final class FragmentLivebroadcastRoomFeaturesGroupCallTooltipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentLivebroadcastRoomFeaturesGroupCallTooltipBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLivebroadcastRoomFeaturesGroupCallTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLivebroadcastRoomFeaturesGroupCallTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, the inflater returns the inflated root itself, sized from parent's
    // layout params if parent is given; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_livebroadcast_room_features_group_call_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLivebroadcastRoomFeaturesGroupCallTooltipBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Casting throws ClassCastException when the inflated or supplied root is not a
    // ConstraintLayout.
    return new FragmentLivebroadcastRoomFeaturesGroupCallTooltipBinding((ConstraintLayout) rootView);
  }
}
