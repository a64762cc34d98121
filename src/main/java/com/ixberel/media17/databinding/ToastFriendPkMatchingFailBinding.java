/*
 * Binds a toast layout with a RelativeLayout root and one required message TextView. Both inflate
 * overloads end in bind. bind returns the binding when the text view is found and otherwise throws
 * with its resource name.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToastFriendPkMatchingFailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView messageText;

  private ToastFriendPkMatchingFailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastFriendPkMatchingFailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the view gets no layout params from a parent and the
    // addView branch is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastFriendPkMatchingFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent only supply layout params; the addView below
    // attaches only when requested.
    View root = inflater.inflate(2131494520, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastFriendPkMatchingFailBinding bind(@NonNull View rootView) {
    int id;
    // A missing text view breaks out with id still set, so the message names that view.
    missingId: {
      id = 2131298164;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ToastFriendPkMatchingFailBinding((RelativeLayout) rootView, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
