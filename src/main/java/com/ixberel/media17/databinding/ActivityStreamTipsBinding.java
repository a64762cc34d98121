/*
 * Binds the activity_stream_tips layout: a ConstraintLayout root with four required views (image,
 * container, recycler view and title) that bind checks, plus three more views the constructor
 * looks up itself. Inflation always passes through bind, which resolves the required views in a
 * fixed order and throws a NullPointerException naming the first one it cannot find. The three
 * extra fields are filled from named R.id constants after the required ones are stored.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ActivityStreamTipsBinding implements ViewBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView streamTipsRecyclerView;

  @NonNull
  public final android.view.View streamTipsEmptyLayout;

  @NonNull
  public final android.widget.TextView streamTipsBackButton;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  private ActivityStreamTipsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull LinearLayout container, @NonNull RecyclerView recyclerView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.container = container;
    this.recyclerView = recyclerView;
    this.title = title;
    // These three lookups run on the stored rootView through findViewById, which searches the root
    // and its descendants. They use named R.id constants rather than the numeric ids that bind
    // checks, and bind's missing-view exit does not cover them.
    this.streamTipsBackButton = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tips_back_button);
    this.streamTipsEmptyLayout = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tips_empty_layout);
    this.streamTipsRecyclerView = this.rootView.findViewById(com.ixberel.media17.R.id.stream_tips_recycler_view);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStreamTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStreamTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only lets the inflater build matching layout params. The view is added to
    // the parent by hand afterwards, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_stream_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStreamTipsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      // The lookups run in this order, so the first absent view decides the message. If image and
      // container exist but the recycler view does not, id still holds 2131301575 when the block
      // exits, and that resource's name is reported.
      id = 2131301571;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131301573;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131301575;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131301577;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new ActivityStreamTipsBinding((ConstraintLayout) rootView, image, container,
          recyclerView, title);
    }
    // The message uses the resource name, not the raw integer. An id these resources do not know
    // makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
