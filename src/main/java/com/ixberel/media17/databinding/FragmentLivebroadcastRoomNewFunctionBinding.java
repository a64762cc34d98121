/*
 * Wraps the ConstraintLayout root of an inflated fragment_livebroadcast_room_new_function layout
 * without child references. Both inflate overloads send the new view to bind, which rejects null
 * and casts it, and getRoot returns that stored root.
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
 * Binding of layout fragment_livebroadcast_room_new_function: the ConstraintLayout root.
 */
public final class FragmentLivebroadcastRoomNewFunctionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentLivebroadcastRoomNewFunctionBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLivebroadcastRoomNewFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLivebroadcastRoomNewFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout's root rather than parent; parent, if
    // given, supplies layout params, and must be non-null for the attach branch below.
    View root = inflater.inflate(R.layout.fragment_livebroadcast_room_new_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLivebroadcastRoomNewFunctionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root has to be a ConstraintLayout, or this cast throws ClassCastException.
    return new FragmentLivebroadcastRoomNewFunctionBinding((ConstraintLayout) rootView);
  }
}
