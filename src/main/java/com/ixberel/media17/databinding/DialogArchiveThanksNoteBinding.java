/*
 * Holds typed references to the views of one dialog layout whose root is a FrameLayout. inflate
 * builds the layout detached, adds it to the parent only when asked, and then passes it to bind.
 * bind looks up nine child views in a fixed order and either returns a new holder or throws a
 * NullPointerException that names the id it could not find. The first six lookups report a miss
 * through a labeled block, and the last three throw on the spot. Every field is final and set once
 * in the private constructor, so a binding keeps the views it was built with.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * getRoot returns the FrameLayout that bind was given; the public fields are the children found
 * beneath it.
 */
public final class DialogArchiveThanksNoteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RoundedImageView photo;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RoundedImageView badge;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final View ivClose;

  @NonNull
  public final android.widget.ImageView ivPic;

  @NonNull
  public final View tvLeave;

  /**
   * Private, so an instance exists only after bind has found a view for all nine lookups.
   */
  private DialogArchiveThanksNoteBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout container, @NonNull RoundedImageView photo, @NonNull ImageView icon,
      @NonNull RoundedImageView badge, @NonNull TextView title, @NonNull TextView subtitle, @NonNull View ivClose, @NonNull android.widget.ImageView ivPic, @NonNull View tvLeave) {
    this.rootView = rootView;
    this.container = container;
    this.photo = photo;
    this.icon = icon;
    this.badge = badge;
    this.title = title;
    this.subtitle = subtitle;
    this.ivClose = ivClose;
    this.ivPic = ivPic;
    this.tvLeave = tvLeave;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogArchiveThanksNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the parent only supplies layout params here; the view
    // joins the parent only through addView below, and with attachToParent true and a null parent
    // that call throws a NullPointerException.
    View root = inflater.inflate(2131493235, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Sending inflate through bind gives both entry points the same lookups and the same failure
    // message.
    return bind(root);
  }

  @NonNull
  public static DialogArchiveThanksNoteBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the code after the block can name the view that
    // was missing.
    int id;
    // A break skips the constructor call and falls through to the throw at the end with id still
    // set; for example, if the photo lookup returns null, id keeps that step's value and its
    // resource name goes into the message.
    missingId: {
      id = R.id.container;
      // findChildViewById searches the views below rootView, not rootView itself, so an id carried
      // only by the root is not found here.
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131299032;
      RoundedImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = 2131299046;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131299122;
      RoundedImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = com.ixberel.media17.R.id.message;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131302560;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // From here a miss throws with the name of its own resource id instead of breaking, so id is
      // not updated for these three lookups.
      View ivClose = ViewBindings.findChildViewById(rootView, R.id.iv_close);
      if (ivClose == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_close)));
      }
      android.widget.ImageView ivPic = ViewBindings.findChildViewById(rootView, R.id.iv_pic);
      if (ivPic == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_pic)));
      }
      View tvLeave = ViewBindings.findChildViewById(rootView, R.id.tv_leave);
      if (tvLeave == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_leave)));
      }
      // The cast needs a FrameLayout root; any other root type throws ClassCastException, even
      // after every lookup has succeeded.
      return new DialogArchiveThanksNoteBinding((FrameLayout) rootView, container, photo, icon,
          badge, title, subtitle, ivClose, ivPic, tvLeave);
    }
    // getResourceName throws Resources.NotFoundException when the id has no resource entry, and
    // that exception then replaces the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
