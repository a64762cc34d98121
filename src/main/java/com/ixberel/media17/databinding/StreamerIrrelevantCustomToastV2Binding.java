/*
 * Wraps streamer_irrelevant_custom_toast_v2 and holds its root ConstraintLayout plus two TextViews
 * and two ImageViews. Both inflate overloads end in bind, which searches for messageView,
 * icon_image, text_view_message and image_view_warning in that order and stops at the first that
 * is missing. Only when all four are found does it build the instance through the private
 * constructor.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout streamer_irrelevant_custom_toast_v2: the ConstraintLayout root and 4 child views that its callers read.
 */
public final class StreamerIrrelevantCustomToastV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The message and icon views come in two pairs with different ID styles, messageView with
   * icon_image and text_view_message with image_view_warning; bind requires all four, so a layout
   * must define both pairs.
   */
  @NonNull
  public final TextView messageView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final ImageView imageViewWarning;

  private StreamerIrrelevantCustomToastV2Binding(@NonNull ConstraintLayout rootView, @NonNull TextView messageView, @NonNull ImageView iconImage, @NonNull TextView textViewMessage, @NonNull ImageView imageViewWarning) {
    this.rootView = rootView;
    this.messageView = messageView;
    this.iconImage = iconImage;
    this.textViewMessage = textViewMessage;
    this.imageViewWarning = imageViewWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamerIrrelevantCustomToastV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreamerIrrelevantCustomToastV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root; addView below attaches it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.streamer_irrelevant_custom_toast_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreamerIrrelevantCustomToastV2Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, and a break leaves it holding the ID that failed; for example,
    // if only image_view_warning is absent, the three earlier views are found and the message
    // names image_view_warning.
    missingId: {
      id = R.id.messageView;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.text_view_message;
      TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.image_view_warning;
      ImageView imageViewWarning = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWarning == null) {
        break missingId;
      }

      return new StreamerIrrelevantCustomToastV2Binding((ConstraintLayout) rootView, messageView, iconImage, textViewMessage, imageViewWarning);
    }
    // getResourceName renders the failing ID as its resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
