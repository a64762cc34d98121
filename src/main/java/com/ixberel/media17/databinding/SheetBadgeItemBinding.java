/*
 * Binds the badge sheet item, whose LinearLayoutCompat root holds a FanLevelBadgeView and a view
 * under the tv_grid_text id. bind looks up both and fails with an exception naming the missing
 * view; inflate creates the tree first and then delegates to bind.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.incentive.superfan.view.FanLevelBadgeView;

public final class SheetBadgeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FanLevelBadgeView badgeView;

  /**
   * Typed as a plain View, so callers must cast it before using any subclass methods.
   */
  @NonNull
  public final View tvGridText;

  private SheetBadgeItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FanLevelBadgeView badgeView, @NonNull View tvGridText) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.tvGridText = tvGridText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetBadgeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sheet_badge_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetBadgeItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.badge_view;
      FanLevelBadgeView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      // This lookup does not update id; it throws on its own with the same message format, so the
      // shared throw below can only report badge_view.
      View tvGridText = ViewBindings.findChildViewById(rootView, R.id.tv_grid_text);
      if (tvGridText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_grid_text)));
      }
      // Casting the root to LinearLayoutCompat throws ClassCastException for any other root type.
      return new SheetBadgeItemBinding((LinearLayoutCompat) rootView, badgeView, tvGridText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
