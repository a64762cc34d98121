/*
 * Binds a layout rooted in a RelativeLayout, exposing an icon ImageView, a CardView and a message
 * TextView. inflate creates the view without attaching it, optionally adds it to the parent, and
 * passes it to bind. bind finds the three children in order and throws NullPointerException naming
 * the first id that is missing.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class PrimaryBlackBackgroundToastBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView messageText;

  /**
   * The constructor takes iconImage before cardView, unlike the field order, and bind's call must
   * follow this parameter order.
   */
  private PrimaryBlackBackgroundToastBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView iconImage, @NonNull CardView cardView, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.iconImage = iconImage;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimaryBlackBackgroundToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131494385, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimaryBlackBackgroundToastBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131298625;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131299894;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The message view is found through the R.id constant. A miss still breaks to the shared
      // throw, carrying this id.
      id = R.id.message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout with any other root type cannot be bound.
      return new PrimaryBlackBackgroundToastBinding((RelativeLayout) rootView, iconImage, cardView,
          messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
