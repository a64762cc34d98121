/*
 * Binds a block whose LinearLayout root holds four TextViews. inflate creates the tree without
 * attaching it, adds it to the parent when requested, and passes it to bind. bind finds the texts
 * in a fixed order and returns the binding, or throws a NullPointerException naming the first text
 * not found.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds four texts under a LinearLayout root that also serves as the llContentBlock.
 */
public final class LayoutTopicDurationMatchingBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContentBlock;

  @NonNull
  public final TextView tvTopics;

  @NonNull
  public final TextView tvTopicTitle;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvDurationTitle;

  private LayoutTopicDurationMatchingBlockBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContentBlock, @NonNull TextView tvTopics, @NonNull TextView tvTopicTitle,
      @NonNull TextView tvDuration, @NonNull TextView tvDurationTitle) {
    this.rootView = rootView;
    this.llContentBlock = llContentBlock;
    this.tvTopics = tvTopics;
    this.tvTopicTitle = tvTopicTitle;
    this.tvDuration = tvDuration;
    this.tvDurationTitle = tvDurationTitle;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTopicDurationMatchingBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new LinearLayout itself, which bind then
    // casts.
    View root = inflater.inflate(2131494178, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTopicDurationMatchingBlockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a LinearLayout fails with a
      // ClassCastException even when all four texts exist, and never reaches the missing-view
      // message.
      LinearLayout llContentBlock = (LinearLayout) rootView;
      id = 2131302271;
      // The texts are looked up in the order tvTopics, tvTopicTitle, tvDuration, tvDurationTitle;
      // if only tvDuration is absent, the first two are found and the block exits holding
      // tvDuration's id.
      TextView tvTopics = ViewBindings.findChildViewById(rootView, id);
      if (tvTopics == null) {
        break missingId;
      }

      id = 2131302272;
      TextView tvTopicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicTitle == null) {
        break missingId;
      }

      id = 2131302348;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = 2131302349;
      TextView tvDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationTitle == null) {
        break missingId;
      }

      // llContentBlock and the root argument are the same object.
      return new LayoutTopicDurationMatchingBlockBinding((LinearLayout) rootView, llContentBlock,
          tvTopics, tvTopicTitle, tvDuration, tvDurationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
