/*
 * Wraps a LinearLayout title row from item_title_view_home, exposing its required title view and
 * an extra titleTv lookup. inflate creates the row unattached and passes it to bind, which checks
 * the required child and builds the binding.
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

import com.ixberel.media17.R;

public final class ItemTitleViewHomeBinding implements ViewBinding {
  @NonNull
  public final android.widget.TextView titleTv;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleView;

  private ItemTitleViewHomeBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
    // titleTv comes from findViewById once rootView is set. bind does not check it, so it holds
    // whatever that lookup returns, which is null when no view in the tree has that id.
    this.titleTv = this.rootView.findViewById(com.ixberel.media17.R.id.title_tv);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTitleViewHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_title_view_home, parent, false);
    // The view is attached by hand after an inflate that does not attach, so parent must be
    // non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTitleViewHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131302067;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ItemTitleViewHomeBinding((LinearLayout) rootView, titleView);
    }
    // Reached only through the break, with id holding the value that was not found.
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
