/*
 * Binds a FrameLayout root that holds a nested effect item, a RelativeLayout and a mask view, and
 * exposes each as a field. inflate builds the layout detached, adds it to the parent on request,
 * then calls bind, which finds each child and hands them to the private constructor. The effect
 * item is wrapped in its own binding, so its children are reached through that nested object.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class StreamerStickerBoxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StreamerEffectItemBinding effectItem;

  @NonNull
  public final RelativeLayout stickerLayout;

  @NonNull
  public final View rlMask;

  private StreamerStickerBoxBinding(@NonNull FrameLayout rootView,
      @NonNull StreamerEffectItemBinding effectItem, @NonNull RelativeLayout stickerLayout, @NonNull View rlMask) {
    this.rootView = rootView;
    this.effectItem = effectItem;
    this.stickerLayout = stickerLayout;
    this.rlMask = rlMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamerStickerBoxBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still holding the missing view's id.
    int id;
    missingId: {
      id = R.id.effectItem;
      View effectItem = ViewBindings.findChildViewById(rootView, id);
      if (effectItem == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so if that child is incomplete its own
      // missing-view error surfaces first.
      StreamerEffectItemBinding binding_effectItem = StreamerEffectItemBinding.bind(effectItem);

      id = R.id.stickerLayout;
      RelativeLayout stickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (stickerLayout == null) {
        break missingId;
      }

      // This lookup throws in place with the rl_mask name instead of breaking out, producing the
      // same message text as the shared path below.
      View rlMask = ViewBindings.findChildViewById(rootView, R.id.rl_mask);
      if (rlMask == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rl_mask)));
      }
      return new StreamerStickerBoxBinding((FrameLayout) rootView, binding_effectItem,
          stickerLayout, rlMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StreamerStickerBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still lets the inflater build layout params for the
    // root from parent. Adding the view afterward keeps one path for both cases.
    View root = inflater.inflate(R.layout.streamer_sticker_box, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
