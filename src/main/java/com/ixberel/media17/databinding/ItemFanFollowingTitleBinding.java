/*
 * Binds a title row whose FrameLayout root doubles as titleLayout and holds one title text. It
 * also keeps an extra itemTitle view looked up by findViewById. bind resolves the single required
 * child and throws by resource name if it is absent.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemFanFollowingTitleBinding implements ViewBinding {
  @NonNull
  public final android.widget.TextView itemTitle;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout titleLayout;

  @NonNull
  public final TextView titleText;

  private ItemFanFollowingTitleBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout titleLayout, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
    this.itemTitle = this.rootView.findViewById(com.ixberel.media17.R.id.item_title);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFanFollowingTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493827, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFanFollowingTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is reused as titleLayout without a lookup, so id has not been assigned yet. That
      // is why it must be set before the only break that follows.
      FrameLayout titleLayout = (FrameLayout) rootView;

      // This is the only required child lookup. If it fails, id already holds this ID when the
      // handler runs.
      id = 2131298928;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemFanFollowingTitleBinding((FrameLayout) rootView, titleLayout, titleText);
    }
    // Builds the error message from the ID of the title text, the only child that can trigger this
    // path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
