/*
 * Wraps streamer_makeup_item: a ConstraintLayout holding a mask view and an item child that is
 * itself a full streamer effect item. bind finds layout_mask, then layout_item, binds the latter's
 * subtree with StreamerEffectItemBinding.bind and passes both to the constructor.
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
 * Binding of layout streamer_makeup_item: the ConstraintLayout root and 2 child views that its callers read.
 */
public final class StreamerMakeupItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View layoutMask;

  /**
   * A nested binding rather than a View, so its 27 views are read as layoutItem.icon and so on,
   * while the item's own view is layoutItem.getRoot().
   */
  @NonNull
  public final StreamerEffectItemBinding layoutItem;

  private StreamerMakeupItemBinding(@NonNull ConstraintLayout rootView, @NonNull View layoutMask, @NonNull StreamerEffectItemBinding layoutItem) {
    this.rootView = rootView;
    this.layoutMask = layoutMask;
    this.layoutItem = layoutItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamerMakeupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreamerMakeupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root; the parent, if any, only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.streamer_makeup_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreamerMakeupItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_mask;
      View layoutMask = ViewBindings.findChildViewById(rootView, id);
      if (layoutMask == null) {
        break missingId;
      }

      id = R.id.layout_item;
      // Kept in its own variable so the name layoutItem stays free for the nested binding built
      // from this view.
      View layoutItemView = ViewBindings.findChildViewById(rootView, id);
      if (layoutItemView == null) {
        break missingId;
      }
      // Runs after both checks of this method pass; a view missing inside layout_item throws from
      // the nested bind, naming that inner view's ID rather than layout_item.
      StreamerEffectItemBinding layoutItem = StreamerEffectItemBinding.bind(layoutItemView);

      return new StreamerMakeupItemBinding((ConstraintLayout) rootView, layoutMask, layoutItem);
    }
    // Here id is either layout_mask or layout_item, whichever was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
