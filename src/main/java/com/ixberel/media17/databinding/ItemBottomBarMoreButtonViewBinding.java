/*
 * Binds the bottom bar more button: a LinearLayout root with an icon, an arrow image and a label.
 * inflate builds it detached, optionally attaches it, and passes it to bind. bind checks moreIcon,
 * arrowImage and moreText in that order and throws on the first missing one.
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

public final class ItemBottomBarMoreButtonViewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  /**
   * Same object as rootView, not a child; bind casts the root into it.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView labelText;

  private ItemBottomBarMoreButtonViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconImage, @NonNull LinearLayout contentLayout,
      @NonNull ImageView arrowImage, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.arrowImage = arrowImage;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomBarMoreButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only; addView attaches the view when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_bottom_bar_more_button_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomBarMoreButtonViewBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // The icon and label fields come from the moreIcon and moreText ids, so their field names
      // differ from the layout ids.
      id = R.id.moreIcon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root of the wrong type throws
      // ClassCastException even if arrowImage or moreText is also missing.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.arrowImage;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.moreText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new ItemBottomBarMoreButtonViewBinding((LinearLayout) rootView, iconImage,
          contentLayout, arrowImage, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
