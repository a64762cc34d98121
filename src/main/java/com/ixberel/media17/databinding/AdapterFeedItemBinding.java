/*
 * Binds a feed row made of three included sections under a LinearLayout root. bind looks up the
 * bottom, content and top containers in that order, wraps each found view in its own nested
 * binding, and stores those bindings in the feed*Container fields. The first missing container
 * stops the lookup, and its id is reported by name in the thrown NullPointerException.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class AdapterFeedItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewFeedBottomBinding feedBottomContainer;

  @NonNull
  public final ViewFeedContentBinding feedContentContainer;

  @NonNull
  public final ViewFeedTopBinding feedTopContainer;

  private AdapterFeedItemBinding(@NonNull LinearLayout rootView,
      @NonNull ViewFeedBottomBinding bottomBinding,
      @NonNull ViewFeedContentBinding contentBinding, @NonNull ViewFeedTopBinding topBinding) {
    this.rootView = rootView;
    // Constructor parameter names differ from the fields: bottomBinding is stored as
    // feedBottomContainer, and likewise contentBinding and topBinding.
    this.feedBottomContainer = bottomBinding;
    this.feedContentContainer = contentBinding;
    this.feedTopContainer = topBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493019, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFeedItemBinding bind(@NonNull View rootView) {
    // On leaving the block early, id names the view that was not found.
    int id;
    missingId: {
      id = R.id.bottomBinding;
      View bottomBinding = ViewBindings.findChildViewById(rootView, id);
      if (bottomBinding == null) {
        break missingId;
      }
      // Each nested bind runs right after its lookup, so a failure inside the bottom section's
      // binding surfaces before the content and top views are searched.
      ViewFeedBottomBinding binding_bottomBinding = ViewFeedBottomBinding.bind(bottomBinding);

      id = R.id.contentBinding;
      View contentBinding = ViewBindings.findChildViewById(rootView, id);
      if (contentBinding == null) {
        break missingId;
      }
      ViewFeedContentBinding binding_contentBinding = ViewFeedContentBinding.bind(contentBinding);

      id = R.id.topBinding;
      View topBinding = ViewBindings.findChildViewById(rootView, id);
      if (topBinding == null) {
        break missingId;
      }
      ViewFeedTopBinding binding_topBinding = ViewFeedTopBinding.bind(topBinding);

      return new AdapterFeedItemBinding((LinearLayout) rootView, binding_bottomBinding,
          binding_contentBinding, binding_topBinding);
    }
    // Reached only after a break; getResourceName converts the stored id into the name placed in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
