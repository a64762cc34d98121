/*
 * Binds a VIP label cell whose LinearLayoutCompat root also serves as its container, plus one
 * TextView found under vip_label. bind returns the binding when the label exists and otherwise
 * throws a NullPointerException naming the missing id.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ItemCellVipLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat root;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final TextView label;

  private ItemCellVipLabelBinding(@NonNull LinearLayoutCompat root,
      @NonNull LinearLayoutCompat container, @NonNull TextView label) {
    this.root = root;
    this.container = container;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static ItemCellVipLabelBinding bind(@NonNull View rootView) {
    // container is the root itself; the cast runs before any lookup, so a root of another type
    // fails with ClassCastException before the label is checked.
    LinearLayoutCompat container = (LinearLayoutCompat) rootView;

    int id;
    missingId: {
      id = R.id.vip_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ItemCellVipLabelBinding((LinearLayoutCompat) rootView, container, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
