/*
 * Holds typed references to three children of viewer_livestream_header_content: a frame, an image
 * and a nested LinearLayout, all under a LinearLayout root. inflate builds the view detached, adds
 * it to the parent only when attachToParent is set, and hands it to bind. bind checks the ids in
 * order and throws on the first one missing. It casts the root only once all three are found.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binds the header's content block that the streamer-growth views read: the entrance frame, its
 * left icon and the tip layout.
 */
public final class ViewerLivestreamHeaderContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout entranceFrame;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final LinearLayout tipLayout;

  private ViewerLivestreamHeaderContentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout entranceFrame, @NonNull ImageView iconLeft,
      @NonNull LinearLayout tipLayout) {
    this.rootView = rootView;
    this.entranceFrame = entranceFrame;
    this.iconLeft = iconLeft;
    this.tipLayout = tipLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerLivestreamHeaderContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root; the parent
    // gets it only through the explicit addView below.
    View root = inflater.inflate(R.layout.viewer_livestream_header_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerLivestreamHeaderContentBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so once the block is left it holds the id that failed.
    int id;
    // Each null lookup breaks out of this labeled block before the constructor runs, so a binding
    // never exists with a missing child.
    missingId: {
      id = R.id.entrance_frame;
      FrameLayout entranceFrame = ViewBindings.findChildViewById(rootView, id);
      if (entranceFrame == null) {
        break missingId;
      }

      id = R.id.icon_left;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.tip_layout;
      LinearLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child was found, so a missing child is
      // reported before a wrong root type would be.
      return new ViewerLivestreamHeaderContentBinding((LinearLayout) rootView, entranceFrame,
          iconLeft, tipLayout);
    }
    // The numeric id becomes its resource name, so the exception message names the missing view,
    // for example its tip_layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
