/*
 * Wraps an inflated item_rock_area_list_header_remind_item_view layout, holding its
 * ConstraintLayout root and one TextView. Both inflate overloads call bind, which finds the
 * TextView and builds the binding, or throws a NullPointerException naming the id when it is
 * missing.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout item_rock_area_list_header_remind_item_view: the ConstraintLayout root and 1 child view that its callers read.
 */
public final class ItemRockAreaListHeaderRemindItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Never null on a built instance, because the constructor is reached only after the lookup
   * succeeds.
   */
  @NonNull
  public final TextView tvRemind;

  private ItemRockAreaListHeaderRemindItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvRemind) {
    this.rootView = rootView;
    this.tvRemind = tvRemind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRockAreaListHeaderRemindItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRockAreaListHeaderRemindItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout root; a requested attach is done below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_rock_area_list_header_remind_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRockAreaListHeaderRemindItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set first so that the throw below reports tv_remind when the lookup breaks out.
      id = R.id.tv_remind;
      // The lookup result is cast to TextView on assignment; a view of another class under
      // tv_remind throws ClassCastException instead of reaching the missing-view error.
      TextView tvRemind = ViewBindings.findChildViewById(rootView, id);
      if (tvRemind == null) {
        break missingId;
      }

      return new ItemRockAreaListHeaderRemindItemViewBinding((ConstraintLayout) rootView, tvRemind);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
