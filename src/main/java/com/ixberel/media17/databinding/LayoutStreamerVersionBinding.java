/*
 * Binds a version display made of a LinearLayout container and a version TextView under a root
 * kept as a plain View. bind accepts an already inflated root and finds both children. It then
 * returns the binding, or throws a NullPointerException naming the first missing child.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutStreamerVersionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView versionText;

  private LayoutStreamerVersionBinding(@NonNull View rootView, @NonNull LinearLayout container,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.container = container;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStreamerVersionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The container is searched first, so if both children are absent, the reported name is the
      // container's.
      id = 2131301671;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131301672;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // No cast is applied to the root, so any View type is accepted here as long as both children
      // are found beneath it, and getRoot returns it unchanged.
      return new LayoutStreamerVersionBinding(rootView, container, versionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
