/*
 * Holds typed references to a LinearLayout row and its two required children, built by inflating
 * item_super_fan_more or by binding a view that already exists. inflate creates the tree without
 * attaching it and passes it to bind. bind finds each child under the root and throws a
 * NullPointerException naming the id it could not find.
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

public final class ItemSuperFanMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final View more;

  /**
   * Private, so instances come only from bind, which has already found every argument.
   */
  private ItemSuperFanMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView textView, @NonNull View more) {
    this.rootView = rootView;
    this.textView = textView;
    this.more = more;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSuperFanMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent.
    // Attaching is done below through addView, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_super_fan_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSuperFanMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131300048;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Unlike the text view, a missing more view throws right here instead of breaking out of the
      // block, but with the same message format.
      View more = ViewBindings.findChildViewById(rootView, R.id.more);
      if (more == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.more)));
      }
      // Throws ClassCastException if the root is not a LinearLayout, even after both children were
      // found.
      return new ItemSuperFanMoreBinding((LinearLayout) rootView, textView, more);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
