/*
 * Binds six children of a cell label layout onto final fields, keeping the root as a plain View
 * without a cast. The children form two similar groups: layout, icon and label, then label_root,
 * top_left_icon and top_left_text. bind finds each child by id in a fixed order and passes them to
 * the private constructor only when all six exist. The first three lookups share one failure path
 * through the labelled block, while the last three each throw on their own; both paths raise a
 * NullPointerException carrying the resource name of the missing id.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ItemCellLeftTopLabelBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final android.widget.LinearLayout labelRoot;

  @NonNull
  public final android.widget.ImageView topLeftIcon;

  @NonNull
  public final android.widget.TextView topLeftText;

  private ItemCellLeftTopLabelBinding(@NonNull View root, @NonNull LinearLayout layout,
      @NonNull ImageView icon, @NonNull TextView label, @NonNull android.widget.LinearLayout labelRoot, @NonNull android.widget.ImageView topLeftIcon, @NonNull android.widget.TextView topLeftText) {
    this.root = root;
    this.layout = layout;
    this.icon = icon;
    this.label = label;
    this.labelRoot = labelRoot;
    this.topLeftIcon = topLeftIcon;
    this.topLeftText = topLeftText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ItemCellLeftTopLabelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // From here each lookup throws directly with its own id instead of breaking out, so the
      // shared message code below only serves layout, icon and label.
      android.widget.LinearLayout labelRoot = ViewBindings.findChildViewById(rootView, R.id.label_root);
      if (labelRoot == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.label_root)));
      }
      android.widget.ImageView topLeftIcon = ViewBindings.findChildViewById(rootView, R.id.top_left_icon);
      if (topLeftIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.top_left_icon)));
      }
      android.widget.TextView topLeftText = ViewBindings.findChildViewById(rootView, R.id.top_left_text);
      if (topLeftText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.top_left_text)));
      }
      return new ItemCellLeftTopLabelBinding(rootView, layout, icon, label, labelRoot, topLeftIcon, topLeftText);
    }
    // id is the last value assigned before the break; if layout and icon are found but label is
    // not, the message names R.id.label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
