/*
 * Turns an adapter_likes_clip_item view tree into a binding that holds an ImageView and a TextView
 * found under a ConstraintLayout root. The inflate overloads create the tree and pass it to bind.
 * bind looks up the two children in a fixed order and builds the binding only when both exist;
 * otherwise it throws with the name of the first one missing.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout adapter_likes_clip_item: the ConstraintLayout root and 2 child views that its callers read.
 */
public final class AdapterLikesClipItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView viewCountText;

  private AdapterLikesClipItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView, @NonNull TextView viewCountText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.viewCountText = viewCountText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLikesClipItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLikesClipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the view, so addView below is the only place it
    // joins parent.
    View root = inflater.inflate(R.layout.adapter_likes_clip_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLikesClipItemBinding bind(@NonNull View rootView) {
    // id is set to each lookup's ID before the lookup runs, so after a break it names exactly the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.image_view;
      // ViewBindings.findChildViewById searches the root's descendants, so a view whose ID sits on
      // the root itself is not matched.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.viewCountText;
      TextView viewCountText = ViewBindings.findChildViewById(rootView, id);
      if (viewCountText == null) {
        break missingId;
      }

      return new AdapterLikesClipItemBinding((ConstraintLayout) rootView, imageView, viewCountText);
    }
    // Reached only by break: if image_view is found but viewCountText is not, id is
    // R.id.viewCountText and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
