/*
 * Binds a FrameLayout tab root to an icon image and a badge image, both found by id, plus a
 * container field. inflate builds the layout detached, optionally adds it to parent and calls
 * bind. A missing icon or badge stops bind and raises a NullPointerException naming that resource.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class TabItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final FrameLayout container;

  private TabItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView iconImage,
      @NonNull ImageView badgeImage, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.badgeImage = badgeImage;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still holding the missing view's id.
    int id;
    missingId: {
      // The icon id comes from the app's R, named in full.
      id = com.ixberel.media17.R.id.tabIcon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The badgeImage field is found under the generic image id, so layout edits must keep that
      // id on the badge view.
      id = R.id.image;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      // container is not looked up: it is the root itself, so container and getRoot() return the
      // same object, and both casts need a FrameLayout root.
      FrameLayout container = (FrameLayout) rootView;

      return new TabItemBinding((FrameLayout) rootView, iconImage, badgeImage, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the fully qualified R, the same class as the imported one. Passing parent with attach
    // false lets it shape the root's layout params.
    View root = inflater.inflate(com.ixberel.media17.R.layout.tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
