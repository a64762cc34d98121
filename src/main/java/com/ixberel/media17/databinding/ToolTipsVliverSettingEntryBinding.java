/*
 * Binds a tooltip entry with a RelativeLayout root that holds a FrameLayout container, an icon
 * ImageView and a title TextView. There is no inflate method, so callers pass an already inflated
 * view to bind. bind checks the three children in order and throws with the resource name of the
 * first one missing. It builds the binding only when all three are found.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ToolTipsVliverSettingEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Unlike bindings that reuse the root as container, this container is a separate FrameLayout
   * child that is found by id.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  private ToolTipsVliverSettingEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView iconImage,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.iconImage = iconImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolTipsVliverSettingEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first id comes from the R constant rather than a literal, but a failed lookup still
      // breaks out with id set, so the same error path names it.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131300592;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131300593;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and runs only after all three lookups succeed.
      return new ToolTipsVliverSettingEntryBinding((RelativeLayout) rootView, container, iconImage,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
