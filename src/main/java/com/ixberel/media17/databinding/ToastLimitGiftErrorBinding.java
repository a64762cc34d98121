/*
 * Binds a toast layout with a FrameLayout root and one required message TextView. The one-argument
 * inflate delegates with no parent, and the three-argument form inflates and optionally attaches.
 * Both then call bind, which throws with the view's resource name if the text view is missing.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToastLimitGiftErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView messageText;

  private ToastLimitGiftErrorBinding(@NonNull FrameLayout rootView,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastLimitGiftErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, no parent layout params apply and the addView branch is
    // skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastLimitGiftErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false at inflate time leaves attaching to the explicit addView below.
    View root = inflater.inflate(2131494522, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastLimitGiftErrorBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends a failed lookup to the shared error path with id pointing at the
    // missing view.
    missingId: {
      id = 2131299652;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException at this cast.
      return new ToastLimitGiftErrorBinding((FrameLayout) rootView, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
