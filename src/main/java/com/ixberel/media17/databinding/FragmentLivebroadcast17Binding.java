/*
 * Gives typed access to a layout with a FrameLayout root holding two TextViews, two
 * AspectTextureView instances, a FrameLayout, a VideoChatPKLayout and an included layout wrapped
 * in its own binding. inflate inflates the layout detached, optionally adds it to the parent, and
 * passes the root to bind. bind resolves seven children in a fixed order; the first null result
 * breaks out and becomes a NullPointerException naming that resource, so the private constructor
 * only runs when all seven have been found. Fields are final, so a binding keeps the same view
 * references for its whole life.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.videochatstream.customview.VideoChatPKLayout;
import com.garvaren.libstreaming.ui.AspectTextureView;

public final class FragmentLivebroadcast17Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView titleText;

  /**
   * One of two AspectTextureView fields; the other is remotePreview, and each is found under its
   * own id.
   */
  @NonNull
  public final AspectTextureView cameraPreview;

  /**
   * A binding for an included layout, built from the child view found under the root, so its inner
   * views are fields of that object.
   */
  @NonNull
  public final LayoutIdleModeCountDownBinding idleModeCountDown;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final AspectTextureView remotePreview;

  @NonNull
  public final TextView remoteTitle;

  /**
   * Found by the last lookup, so a layout missing only this view still fails after the six earlier
   * views were resolved.
   */
  @NonNull
  public final VideoChatPKLayout pkLayout;

  private FragmentLivebroadcast17Binding(@NonNull FrameLayout rootView,
      @NonNull TextView titleText, @NonNull AspectTextureView cameraPreview,
      @NonNull LayoutIdleModeCountDownBinding idleModeCountDown,
      @NonNull FrameLayout overlayFrame, @NonNull AspectTextureView remotePreview,
      @NonNull TextView remoteTitle, @NonNull VideoChatPKLayout pkLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.cameraPreview = cameraPreview;
    this.idleModeCountDown = idleModeCountDown;
    this.overlayFrame = overlayFrame;
    this.remotePreview = remotePreview;
    this.remoteTitle = remoteTitle;
    this.pkLayout = pkLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLivebroadcast17Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the layout root, which bind needs,
    // while the parent still provides layout params.
    View root = inflater.inflate(2131493544, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attaching is requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLivebroadcast17Binding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // All seven lookups sit in this labeled block; a break skips the constructor, and the return
    // is the only normal way out.
    missingId: {
      id = 2131297801;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131298200;
      AspectTextureView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = 2131298619;
      View idleModeCountDown = ViewBindings.findChildViewById(rootView, id);
      if (idleModeCountDown == null) {
        break missingId;
      }
      // Bound only after the included root is known to be present.
      LayoutIdleModeCountDownBinding binding_idleModeCountDown = LayoutIdleModeCountDownBinding.bind(idleModeCountDown);

      id = 2131300628;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = 2131300631;
      AspectTextureView remotePreview = ViewBindings.findChildViewById(rootView, id);
      if (remotePreview == null) {
        break missingId;
      }

      id = 2131301529;
      TextView remoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (remoteTitle == null) {
        break missingId;
      }

      id = 2131303022;
      VideoChatPKLayout pkLayout = ViewBindings.findChildViewById(rootView, id);
      if (pkLayout == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root and throws ClassCastException otherwise; the included
      // layout is passed as its binding, not as its raw view.
      return new FragmentLivebroadcast17Binding((FrameLayout) rootView, titleText, cameraPreview,
          binding_idleModeCountDown, overlayFrame, remotePreview, remoteTitle, pkLayout);
    }
    // If the first two views are found but the included layout is not, id holds that layout's
    // value and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
