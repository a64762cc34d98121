/*
 * Binds the activity_liveroom_viewer layout, whose root must be a FrameLayout. bind treats the
 * root itself as frameContent and looks up one required FragmentContainerView. If that view is
 * missing, bind throws a NullPointerException naming it. Both inflate overloads inflate unattached
 * and then defer to bind.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ActivityLiveroomViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same object as rootView, since bind assigns the cast root here rather than a
   * looked-up child.
   */
  @NonNull
  public final FrameLayout frameContent;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private ActivityLiveroomViewerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameContent, @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.frameContent = frameContent;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveroomViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveroomViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_liveroom_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveroomViewerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the failure path can report the missing view.
    int id;
    missingId: {
      // A non-FrameLayout root fails here with ClassCastException, before any id lookup runs.
      FrameLayout frameContent = (FrameLayout) rootView;

      // This is the only lookup, so any break reports fragment_container.
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root is passed twice, once as the binding root and once as frameContent.
      return new ActivityLiveroomViewerBinding((FrameLayout) rootView, frameContent,
          fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
