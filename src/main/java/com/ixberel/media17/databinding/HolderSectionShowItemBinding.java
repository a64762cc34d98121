/*
 * Binds a show-item row whose RelativeLayout root holds image and text views plus two included
 * sub-layouts. bind resolves the direct children, and for each included layout it finds that
 * layout's root view and hands it to the nested binding's own bind. So one call to bind checks the
 * whole tree, and the first missing view at any level raises NullPointerException. inflate is the
 * usual entry; it inflates the layout and then runs the same bind.
 */
package com.ixberel.media17.databinding;

import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class HolderSectionShowItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomLine;

  /**
   * This is a whole binding for an included layout, so its views are reached one level deeper,
   * such as commonLabel followed by one of its fields.
   */
  @NonNull
  public final ViewSectionCommonLabelBinding commonLabel;

  @NonNull
  public final ViewSectionShowLiveBinding showLiveLabel;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView containerSectionLabel;

  @NonNull
  public final ImageView ivSectionShowCover;

  @NonNull
  public final TextView liveText;

  @NonNull
  public final TextView viewSectionCommonLabel;

  /**
   * The parameter order is thumbnail and then bottomLine, the order bind finds them in, not the
   * order the fields are declared in.
   */
  private HolderSectionShowItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView thumbnail, @NonNull View bottomLine,
      @NonNull ViewSectionCommonLabelBinding commonLabel,
      @NonNull ViewSectionShowLiveBinding showLiveLabel, @NonNull TextView containerSectionLabel, @NonNull ImageView ivSectionShowCover, @NonNull TextView liveText, @NonNull TextView viewSectionCommonLabel) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.commonLabel = commonLabel;
    this.showLiveLabel = showLiveLabel;
    this.thumbnail = thumbnail;
    this.containerSectionLabel = containerSectionLabel;
    this.ivSectionShowCover = ivSectionShowCover;
    this.liveText = liveText;
    this.viewSectionCommonLabel = viewSectionCommonLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderSectionShowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params fitted to that
    // parent.
    View root = inflater.inflate(R.layout.holder_section_show_item, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderSectionShowItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each break reaches the throw after this block with id set to the view that was not found.
    missingId: {
      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.common_label;
      // Only the root of the included layout is found here; its own children are checked by the
      // nested bind just below.
      View commonLabel = ViewBindings.findChildViewById(rootView, id);
      if (commonLabel == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException if a view inside the included layout
      // is missing, and that error passes straight through this method.
      ViewSectionCommonLabelBinding binding_commonLabel =
          ViewSectionCommonLabelBinding.bind(commonLabel);

      id = R.id.show_live_label;
      View showLiveLabel = ViewBindings.findChildViewById(rootView, id);
      if (showLiveLabel == null) {
        break missingId;
      }
      ViewSectionShowLiveBinding binding_showLiveLabel =
          ViewSectionShowLiveBinding.bind(showLiveLabel);

      // These lookups skip the id variable and throw directly, naming each id in the same message
      // format.
      TextView containerSectionLabel = ViewBindings.findChildViewById(rootView, R.id.container_section_label);
      if (containerSectionLabel == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.container_section_label)));
      }
      ImageView ivSectionShowCover = ViewBindings.findChildViewById(rootView, R.id.iv_section_show_cover);
      if (ivSectionShowCover == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_section_show_cover)));
      }
      TextView liveText = ViewBindings.findChildViewById(rootView, R.id.live_text);
      if (liveText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.live_text)));
      }
      TextView viewSectionCommonLabel = ViewBindings.findChildViewById(rootView, R.id.view_section_common_label);
      if (viewSectionCommonLabel == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.view_section_common_label)));
      }
      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new HolderSectionShowItemBinding((RelativeLayout) rootView, thumbnail, bottomLine,
          binding_commonLabel, binding_showLiveLabel, containerSectionLabel, ivSectionShowCover, liveText, viewSectionCommonLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
