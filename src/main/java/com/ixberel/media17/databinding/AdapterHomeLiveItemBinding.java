/*
 * Builds the holder for a home live item whose root LinearLayout also serves as the content field.
 * inflate creates the view from its layout and passes it to bind. bind requires a FrameLayout
 * child and a TextView child, throws a NullPointerException naming the first one absent, and
 * otherwise builds the holder.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class AdapterHomeLiveItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final FrameLayout liveFrame;

  @NonNull
  public final TextView title;

  private AdapterHomeLiveItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull FrameLayout liveFrame, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.content = content;
    this.liveFrame = liveFrame;
    this.title = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeLiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the item itself; attaching is done by addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_home_live_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeLiveItemBinding bind(@NonNull View rootView) {
    // Leaving the block means the view whose id is in "id" was not found.
    int id;
    missingId: {
      // content is the root itself, cast once; a root that is not a LinearLayout fails here with
      // ClassCastException before any lookup.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.liveFrame;
      FrameLayout liveFrame = ViewBindings.findChildViewById(rootView, id);
      if (liveFrame == null) {
        break missingId;
      }

      // The view found under this id is stored by the constructor in the field title, not in a
      // field named titleText.
      id = com.ixberel.media17.R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new AdapterHomeLiveItemBinding((LinearLayout) rootView, content, liveFrame,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
