/*
 * Gives typed access to the views of one layout whose root is a FrameLayout: a constraint layout,
 * an image view and seven text views. inflate builds the tree and passes its root to bind. bind
 * finds each child by ID in a fixed order and calls the constructor only when every lookup
 * succeeds. Callers get either a fully populated binding or a NullPointerException naming the
 * first absent view.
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

/**
 * Fields are final and set once by the private constructor, whose only caller is bind, so every
 * instance comes from a successful bind.
 */
public final class DialogRedEnvelopeResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnReceive;

  @NonNull
  public final ConstraintLayout constraintLayout6;

  @NonNull
  public final TextView msg1;

  @NonNull
  public final TextView msg2;

  @NonNull
  public final ImageView redenvelopeImage;

  @NonNull
  public final TextView redenvelopeMessage;

  @NonNull
  public final TextView redenvelopeName;

  @NonNull
  public final TextView redenvelopeDetail;

  @NonNull
  public final TextView title;

  private DialogRedEnvelopeResultBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnReceive, @NonNull ConstraintLayout constraintLayout6,
      @NonNull TextView msg1, @NonNull TextView msg2, @NonNull ImageView redenvelopeImage,
      @NonNull TextView redenvelopeMessage, @NonNull TextView redenvelopeName,
      @NonNull TextView redenvelopeDetail, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnReceive = btnReceive;
    this.constraintLayout6 = constraintLayout6;
    this.msg1 = msg1;
    this.msg2 = msg2;
    this.redenvelopeImage = redenvelopeImage;
    this.redenvelopeMessage = redenvelopeMessage;
    this.redenvelopeName = redenvelopeName;
    this.redenvelopeDetail = redenvelopeDetail;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRedEnvelopeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the layout's own root, with parent
    // used only for layout parameters; the addView below then attaches it, so bind receives the
    // same root either way.
    View root = inflater.inflate(2131493347, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRedEnvelopeResultBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup sets id first, and any null result breaks out of this labelled block to the
    // throw below; the return inside is reached only when all nine views are found.
    missingId: {
      id = 2131296379;
      TextView btnReceive = ViewBindings.findChildViewById(rootView, 2131296379);
      if (btnReceive == null) {
        break missingId;
      }

      id = 2131296604;
      ConstraintLayout constraintLayout6 = ViewBindings.findChildViewById(rootView, 2131296604);
      if (constraintLayout6 == null) {
        break missingId;
      }

      id = R.id.message;
      TextView msg1 = ViewBindings.findChildViewById(rootView, R.id.message);
      if (msg1 == null) {
        break missingId;
      }

      id = 2131300550;
      TextView msg2 = ViewBindings.findChildViewById(rootView, 2131300550);
      if (msg2 == null) {
        break missingId;
      }

      id = 2131300866;
      ImageView redenvelopeImage = ViewBindings.findChildViewById(rootView, 2131300866);
      if (redenvelopeImage == null) {
        break missingId;
      }

      id = 2131300971;
      TextView redenvelopeMessage = ViewBindings.findChildViewById(rootView, 2131300971);
      if (redenvelopeMessage == null) {
        break missingId;
      }

      id = 2131300972;
      TextView redenvelopeName = ViewBindings.findChildViewById(rootView, 2131300972);
      if (redenvelopeName == null) {
        break missingId;
      }

      id = 2131300973;
      TextView redenvelopeDetail = ViewBindings.findChildViewById(rootView, 2131300973);
      if (redenvelopeDetail == null) {
        break missingId;
      }

      id = com.ixberel.media17.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, com.ixberel.media17.R.id.title);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type fails here with
      // a ClassCastException instead of the missing-view message.
      return new DialogRedEnvelopeResultBinding((FrameLayout) rootView, btnReceive,
          constraintLayout6, msg1, msg2, redenvelopeImage, redenvelopeMessage, redenvelopeName,
          redenvelopeDetail, title);
    }
    // Only the first view not found is reported, since later lookups never run; getResourceName
    // turns its numeric ID into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
