/*
 * Binds a RelativeLayout-rooted button layout. inflate creates it and attaches it if asked, bind
 * requires the imageView child, and the constructor stores that child along with a second view
 * fetched by the id image. Only imageView is checked by bind; image comes from findViewById on the
 * root after rootView is assigned.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ViewFollowNotificationButtonBinding implements ViewBinding {
  /**
   * Typed as plain View and filled by findViewById(R.id.image) in the constructor. It is separate
   * from imageView, which bind resolves from R.id.imageView.
   */
  @NonNull
  public final android.view.View image;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  private ViewFollowNotificationButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.image = this.rootView.findViewById(com.ixberel.media17.R.id.image);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFollowNotificationButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that bind gets the layout root, then added to parent only
    // on request.
    View root = inflater.inflate(R.layout.view_follow_notification_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFollowNotificationButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; any other type throws ClassCastException.
      return new ViewFollowNotificationButtonBinding((RelativeLayout) rootView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
