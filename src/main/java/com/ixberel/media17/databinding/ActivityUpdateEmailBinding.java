/*
 * Inflates or binds activity_update_email and checks its three required views in a fixed order:
 * container first, then the close icon, then the text. Both inflate overloads lead into bind. bind
 * either casts the root to LinearLayout and builds the binding or throws a NullPointerException
 * naming the first missing id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding for activity_update_email: a LinearLayout root with required container, ivUpdateEmailClose and text
 * views.
 */
public final class ActivityUpdateEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatImageView ivUpdateEmailClose;

  @NonNull
  public final AppCompatTextView text;

  private ActivityUpdateEmailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull AppCompatImageView ivUpdateEmailClose,
      @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.container = container;
    this.ivUpdateEmailClose = ivUpdateEmailClose;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind works on this layout's root. The parent is joined by
    // hand only when asked, and then it must not be null.
    View root = inflater.inflate(R.layout.activity_update_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateEmailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      // Checked first. If container and the close icon are both absent, the container's resource
      // name is the one reported.
      id = 2131298075;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // ivUpdateEmailClose and text use AppCompat types; a plain ImageView or TextView at these ids fails the
      // typed assignment.
      id = 2131298999;
      AppCompatImageView ivUpdateEmailClose = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdateEmailClose == null) {
        break missingId;
      }

      id = 2131302355;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityUpdateEmailBinding((LinearLayout) rootView, container, ivUpdateEmailClose, text);
    }
    // getResourceName throws Resources.NotFoundException instead if the id left in place is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
