/*
 * Wraps streamer_green_screen_item: a ConstraintLayout with a plain child view d and a child c
 * that is bound as a full streamer effect item. bind checks d first, then c, and only then binds
 * c's subtree with StreamerEffectItemBinding.bind before building the instance.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout streamer_green_screen_item: the ConstraintLayout root and 2 child views that its callers read.
 */
public final class StreamerGreenScreenItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View d;

  /**
   * Unlike d, this field is a nested binding, so its views are reached as c.icon, c.label and so
   * on.
   */
  @NonNull
  public final StreamerEffectItemBinding c;

  private StreamerGreenScreenItemBinding(@NonNull ConstraintLayout rootView, @NonNull View d, @NonNull StreamerEffectItemBinding c) {
    this.rootView = rootView;
    this.d = d;
    this.c = c;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamerGreenScreenItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreamerGreenScreenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root; attaching happens next only when
    // asked.
    View root = inflater.inflate(R.layout.streamer_green_screen_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreamerGreenScreenItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.d;
      View d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.c;
      // c is located as a plain View and kept in a separate variable, because the field of the
      // same name holds the nested binding built from it below.
      View cView = ViewBindings.findChildViewById(rootView, id);
      if (cView == null) {
        break missingId;
      }
      // Runs outside this method's missing-ID checks; a view missing under c throws from the
      // nested bind with that inner view's ID.
      StreamerEffectItemBinding c = StreamerEffectItemBinding.bind(cView);

      return new StreamerGreenScreenItemBinding((ConstraintLayout) rootView, d, c);
    }
    // Here id is d or c, whichever was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
