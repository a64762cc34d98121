/*
 * Binds a layout whose root is a FrameLayout. inflate builds the tree and calls bind, which
 * requires seven child views found by id in order and throws naming the first missing id. The
 * constructor keeps those seven, then looks up four more views from the root itself without
 * checking them.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class DialogRedEnvelopeComingBinding implements ViewBinding {
  /**
   * The first four fields are filled by the constructor's own findViewById calls, not by bind's
   * checked lookups.
   */
  @NonNull
  public final android.widget.TextView tvNextType;

  @NonNull
  public final android.widget.ImageView redEnvelopeBackground;

  @NonNull
  public final android.widget.ImageView light;

  @NonNull
  public final android.widget.TextView action;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Found through R.id.light, the same id the light field is looked up with, but by bind's checked
   * child lookup.
   */
  @NonNull
  public final ImageView lightImage;

  @NonNull
  public final ImageView coinImage;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final TextView senderText;

  private DialogRedEnvelopeComingBinding(@NonNull FrameLayout rootView,
      @NonNull TextView amountText, @NonNull ConstraintLayout container,
      @NonNull ImageView lightImage, @NonNull ImageView coinImage, @NonNull TextView messageText,
      @NonNull TextView countdownText, @NonNull TextView senderText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.container = container;
    this.lightImage = lightImage;
    this.coinImage = coinImage;
    this.messageText = messageText;
    this.countdownText = countdownText;
    this.senderText = senderText;
    // No result here is tested, so a layout without these ids still binds; these lookups run after
    // rootView is assigned because they search from it.
    this.action = this.rootView.findViewById(com.ixberel.media17.R.id.action);
    this.light = this.rootView.findViewById(com.ixberel.media17.R.id.light);
    this.redEnvelopeBackground = this.rootView.findViewById(com.ixberel.media17.R.id.red_envelope_background);
    this.tvNextType = this.rootView.findViewById(com.ixberel.media17.R.id.tv_next_type);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRedEnvelopeComingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's own root; if attachToParent is
    // true, parent must be non-null for the addView call.
    View root = inflater.inflate(2131493344, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRedEnvelopeComingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131296379;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = 2131296604;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.light;
      ImageView lightImage = ViewBindings.findChildViewById(rootView, id);
      if (lightImage == null) {
        break missingId;
      }

      id = 2131300866;
      ImageView coinImage = ViewBindings.findChildViewById(rootView, id);
      if (coinImage == null) {
        break missingId;
      }

      id = 2131302443;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131302598;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = 2131302706;
      TextView senderText = ViewBindings.findChildViewById(rootView, id);
      if (senderText == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the FrameLayout cast throws
      // ClassCastException for any other root type.
      return new DialogRedEnvelopeComingBinding((FrameLayout) rootView, amountText, container,
          lightImage, coinImage, messageText, countdownText, senderText);
    }
    // Error path for the first missing view: its resource name goes into the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
