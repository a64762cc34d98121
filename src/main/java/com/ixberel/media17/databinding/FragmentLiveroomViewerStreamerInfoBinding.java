/*
 * Binds the streamer-info layout, giving typed access to a network indicator view, an info text
 * and the root container. inflate creates the tree unattached, optionally adds it to the parent,
 * and passes it to bind. bind resolves the two children by id in a fixed order, and a missing one
 * makes it throw with that view's resource name.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.viewernetworkstatus.customview.ViewerNetworkIndicatorView;

public final class FragmentLiveroomViewerStreamerInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewerNetworkIndicatorView networkIndicator;

  @NonNull
  public final TextView streamerInfoText;

  @NonNull
  public final ConstraintLayout infoContainer;

  /**
   * Private; only bind calls it, after both lookups succeed, so the fields are set once and never
   * null.
   */
  private FragmentLiveroomViewerStreamerInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewerNetworkIndicatorView networkIndicator,
      @NonNull TextView streamerInfoText, @NonNull ConstraintLayout infoContainer) {
    this.rootView = rootView;
    this.networkIndicator = networkIndicator;
    this.streamerInfoText = streamerInfoText;
    this.infoContainer = infoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveroomViewerStreamerInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. If attachToParent is true it must be
    // non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_liveroom_viewer_streamer_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveroomViewerStreamerInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // A failed lookup breaks to the throw below with id still holding the view that was not found.
    missingId: {
      id = R.id.networkIndicator;
      ViewerNetworkIndicatorView networkIndicator = ViewBindings.findChildViewById(rootView, id);
      if (networkIndicator == null) {
        break missingId;
      }

      id = R.id.streamerInfoText;
      TextView streamerInfoText = ViewBindings.findChildViewById(rootView, id);
      if (streamerInfoText == null) {
        break missingId;
      }

      // infoContainer is the root itself, not a child, so it and getRoot() return the same object;
      // no lookup can fail for it.
      ConstraintLayout infoContainer = (ConstraintLayout) rootView;

      // Casting the root throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentLiveroomViewerStreamerInfoBinding((ConstraintLayout) rootView,
          networkIndicator, streamerInfoText, infoContainer);
    }
    // The message names the first missing id. For example, if networkIndicator is absent, the
    // streamerInfoText lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
