/*
 * Binds a layout with a RelativeLayout root and two TextViews, found through the R.id constants
 * message and message_text rather than literal numbers. inflate creates the tree unattached, adds
 * it to the parent only on request, and calls bind. bind checks message first and message_text
 * second, and throws naming whichever is missing first.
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

import com.ixberel.media17.R;

public final class WhiteBackgroundToastBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView messageText;

  private WhiteBackgroundToastBinding(@NonNull RelativeLayout rootView, @NonNull TextView message, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.message = message;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhiteBackgroundToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attaching happens below when requested, and then
    // parent must be non-null.
    View root = inflater.inflate(2131494734, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhiteBackgroundToastBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set only for this first lookup, so the throw after the block can only ever name
      // message.
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // This lookup does not use the labeled break, so its failure is reported by the throw just
      // below rather than after the block, with the same message format.
      TextView messageText = ViewBindings.findChildViewById(rootView, R.id.message_text);
      if (messageText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.message_text)));
      }
      // Casting to RelativeLayout throws ClassCastException if the root has another type.
      return new WhiteBackgroundToastBinding((RelativeLayout) rootView, message, messageText);
    }
    // Reached only when message is missing, since a missing message_text has already thrown inside
    // the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
