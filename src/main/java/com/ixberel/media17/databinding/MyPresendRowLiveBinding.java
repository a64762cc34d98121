/*
 * Binds a row layout with a LinearLayout root and eight children: four image views, a frame
 * layout, two text views and a footer layout. inflate builds the layout and hands its root to
 * bind. bind looks up each child by id in a fixed order and either constructs the binding or
 * throws. The private constructor only stores what bind found, so once an instance exists every
 * public field refers to a view that was present.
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

public final class MyPresendRowLiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final LinearLayout footer;

  private MyPresendRowLiveBinding(@NonNull LinearLayout root, @NonNull ImageView firstImage,
      @NonNull FrameLayout frame, @NonNull ImageView secondImage, @NonNull ImageView image,
      @NonNull TextView title, @NonNull ImageView badge, @NonNull TextView subtitle,
      @NonNull LinearLayout footer) {
    this.root = root;
    this.firstImage = firstImage;
    this.frame = frame;
    this.secondImage = secondImage;
    this.image = image;
    this.title = title;
    this.badge = badge;
    this.subtitle = subtitle;
    this.footer = footer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MyPresendRowLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than parent, which
    // is what bind must receive; parent only supplies layout params, and attaching is done
    // separately below.
    View root = inflater.inflate(2131494301, parent, false);
    // A caller that passes true must also pass a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPresendRowLiveBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // A failed lookup breaks out of this block while id still holds the id that failed, so only
    // the first missing view in this order is reported.
    missingId: {
      id = 2131298382;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131298383;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = 2131298384;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131300100;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131300418;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = 2131300551;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131300619;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new MyPresendRowLiveBinding((LinearLayout) rootView, firstImage, frame, secondImage,
          image, title, badge, subtitle, footer);
    }
    // getResourceName turns the failed numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
