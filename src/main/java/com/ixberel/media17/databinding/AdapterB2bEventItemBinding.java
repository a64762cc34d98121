/*
 * Binds an event item layout with a ConstraintLayout root and one required ImageView child.
 * inflate builds the layout and sends the root to bind. bind confirms the image exists and builds
 * the binding, or throws with the missing view's name. The constructor additionally resolves
 * eventImage by findViewById on the root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdapterB2bEventItemBinding implements ViewBinding {
  /**
   * Set from the root's findViewById in the constructor, separately from the image that bind
   * checks.
   */
  @NonNull
  public final android.widget.ImageView eventImage;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  private AdapterB2bEventItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
    this.eventImage = this.rootView.findViewById(com.ixberel.media17.R.id.event_image);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterB2bEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the inflated root as the return value for bind; a null parent
    // cannot be combined with attachToParent true.
    View root = inflater.inflate(2131492997, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterB2bEventItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = 2131297924;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root for the cast.
      return new AdapterB2bEventItemBinding((ConstraintLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
