/*
 * Binds a feed row that holds a single PNHintView inside a FrameLayout root. inflate creates the
 * view unattached, adds it to the parent only when attachToParent is true, and delegates to bind,
 * which requires the hintView child and throws a NullPointerException naming its id when it is
 * absent.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.view.PNHintView;

public final class AdapterFeedNotificationPermissionHintItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PNHintView hintView;

  private AdapterFeedNotificationPermissionHintItemBinding(@NonNull FrameLayout rootView,
      @NonNull PNHintView hintView) {
    this.rootView = rootView;
    this.hintView = hintView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFeedNotificationPermissionHintItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493020, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFeedNotificationPermissionHintItemBinding bind(@NonNull View rootView) {
    // On leaving the block early, id names the view that was not found.
    int id;
    missingId: {
      id = R.id.hintView;
      // findChildViewById searches under the root for this id; the result is typed by this
      // assignment, so a view of another class with the same id fails with a ClassCastException.
      PNHintView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      return new AdapterFeedNotificationPermissionHintItemBinding((FrameLayout) rootView, hintView);
    }
    // hintView is the only required view, so reaching this line always means its id is the one
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
