/*
 * Binds the views of an inflated dialog layout to typed fields. inflate loads the layout and
 * passes its root to bind, which checks four children in order through a shared id variable and a
 * labeled block, then checks the cancel button on its own. A missing view ends in a
 * NullPointerException naming its resource. Otherwise the private constructor stores the
 * FrameLayout root and all five views.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogDisconnectAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button button8;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final TextView textView29;

  @NonNull
  public final View cancelButton;

  private DialogDisconnectAccountBinding(@NonNull FrameLayout rootView, @NonNull Button button8,
      @NonNull Button confirmButton, @NonNull TextView textView28, @NonNull TextView textView29, @NonNull View cancelButton) {
    this.rootView = rootView;
    this.button8 = button8;
    this.confirmButton = confirmButton;
    this.textView28 = textView28;
    this.textView29 = textView29;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDisconnectAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This class offers only the three-argument inflate. With attachToParent true, parent must be
    // non-null, since addView is then called on it.
    View root = inflater.inflate(2131493276, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDisconnectAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each search, so a break out of missingId leaves id on the view that was
      // not found, and the message after the block names it.
      id = 2131296837;
      Button button8 = ViewBindings.findChildViewById(rootView, id);
      if (button8 == null) {
        break missingId;
      }

      id = 2131296844;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131301981;
      TextView textView28 = ViewBindings.findChildViewById(rootView, id);
      if (textView28 == null) {
        break missingId;
      }

      id = 2131301982;
      TextView textView29 = ViewBindings.findChildViewById(rootView, id);
      if (textView29 == null) {
        break missingId;
      }

      // The cancel button does not go through id and the labeled block. Its own throw builds the
      // same message directly from R.id.cancel_button.
      View cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancel_button);
      if (cancelButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cancel_button)));
      }
      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new DialogDisconnectAccountBinding((FrameLayout) rootView, button8, confirmButton,
          textView28, textView29, cancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
