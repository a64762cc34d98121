/*
 * Binds a FrameLayout-rooted layout to typed fields for a constraint layout, two image views and
 * six text views. inflate creates the tree, optionally attaches it to parent, and hands the root
 * to bind. bind checks each required child by ID and builds the instance only if all nine are
 * present. A missing child makes bind throw a NullPointerException naming its resource.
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

public final class DialogRedEnvelopeStartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnReceive;

  @NonNull
  public final ConstraintLayout constraintLayout6;

  @NonNull
  public final ImageView light;

  @NonNull
  public final TextView msg1;

  @NonNull
  public final TextView msg2;

  @NonNull
  public final TextView msg3;

  @NonNull
  public final ImageView redenvelopeImage;

  @NonNull
  public final TextView redenvelopeMessage;

  @NonNull
  public final TextView title;

  private DialogRedEnvelopeStartBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnReceive, @NonNull ConstraintLayout constraintLayout6,
      @NonNull ImageView light, @NonNull TextView msg1, @NonNull TextView msg2,
      @NonNull TextView msg3, @NonNull ImageView redenvelopeImage,
      @NonNull TextView redenvelopeMessage, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnReceive = btnReceive;
    this.constraintLayout6 = constraintLayout6;
    this.light = light;
    this.msg1 = msg1;
    this.msg2 = msg2;
    this.msg3 = msg3;
    this.redenvelopeImage = redenvelopeImage;
    this.redenvelopeMessage = redenvelopeMessage;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRedEnvelopeStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself rather than parent; attaching is done by hand
    // below so bind always gets the layout root.
    View root = inflater.inflate(2131493348, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRedEnvelopeStartBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The labelled block turns every failed lookup into one exit path: id holds the last attempted
    // view, and the code after the block reports it.
    missingId: {
      // btnReceive, constraintLayout6, msg2 and redenvelopeImage use the same ID values as in
      // DialogRedEnvelopeResultBinding, while msg1 and redenvelopeMessage here use different ones.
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

      id = R.id.light;
      ImageView light = ViewBindings.findChildViewById(rootView, R.id.light);
      if (light == null) {
        break missingId;
      }

      id = 2131300441;
      TextView msg1 = ViewBindings.findChildViewById(rootView, 2131300441);
      if (msg1 == null) {
        break missingId;
      }

      id = 2131300550;
      TextView msg2 = ViewBindings.findChildViewById(rootView, 2131300550);
      if (msg2 == null) {
        break missingId;
      }

      id = 2131300814;
      TextView msg3 = ViewBindings.findChildViewById(rootView, 2131300814);
      if (msg3 == null) {
        break missingId;
      }

      id = 2131300866;
      ImageView redenvelopeImage = ViewBindings.findChildViewById(rootView, 2131300866);
      if (redenvelopeImage == null) {
        break missingId;
      }

      id = 2131301294;
      TextView redenvelopeMessage = ViewBindings.findChildViewById(rootView, 2131301294);
      if (redenvelopeMessage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      // The FrameLayout cast depends on the layout's root type; a mismatch throws
      // ClassCastException rather than the missing-view exception.
      return new DialogRedEnvelopeStartBinding((FrameLayout) rootView, btnReceive,
          constraintLayout6, light, msg1, msg2, msg3, redenvelopeImage, redenvelopeMessage, title);
    }
    // Lookups stop at the first null, so only one missing view is named even when several are
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
