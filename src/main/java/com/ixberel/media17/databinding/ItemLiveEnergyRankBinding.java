/*
 * Binds the item_live_energy_rank layout, a LinearLayout root, into three typed view fields.
 * inflate builds the tree and calls bind. bind finds each view in order and throws a
 * NullPointerException naming the first missing id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ItemLiveEnergyRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView valueText;

  /**
   * Found by the same R.id.icon as iconImage, so both fields refer to one view.
   */
  @NonNull
  public final android.widget.ImageView icon;

  private ItemLiveEnergyRankBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconImage, @NonNull TextView valueText, @NonNull android.widget.ImageView icon) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.valueText = valueText;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveEnergyRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params from it without attaching; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_live_energy_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveEnergyRankBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id is read from a library's R class, not from com.ixberel.media17.R.
      id = com.ixberel.media17.R.id.icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // If valueText is absent, id is R.id.valueText at the break and the exit below names it.
      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Throws at once with its own resource name instead of breaking to the shared exit.
      android.widget.ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
      if (icon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.icon)));
      }
      // The cast requires the layout root to be a LinearLayout.
      return new ItemLiveEnergyRankBinding((LinearLayout) rootView, iconImage, valueText, icon);
    }
    // Reached only through a break out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
