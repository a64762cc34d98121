/*
 * Binds a layout whose root is a LinearLayout, exposing two buttons, a divider, two LinearLayouts
 * and three TextViews. inflate creates the tree and delegates to bind, which checks the required
 * children by id in order and throws with the first missing id's resource name. The root itself
 * serves as one of the two layouts. The constructor also fetches two further views by id without
 * checking them.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class DialogReconnectStreamBinding implements ViewBinding {
  /**
   * btnRight and btnLeft are not passed in from bind; the constructor finds them on the root after
   * the checked views are stored.
   */
  @NonNull
  public final android.view.View btnRight;

  @NonNull
  public final android.view.View btnLeft;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Refers to the same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView titleText;

  private DialogReconnectStreamBinding(@NonNull LinearLayout rootView,
      @NonNull Button confirmButton, @NonNull Button cancelButton, @NonNull View divider,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout containerLayout,
      @NonNull TextView messageText, @NonNull TextView hintText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.containerLayout = containerLayout;
    this.messageText = messageText;
    this.hintText = hintText;
    this.titleText = titleText;
    // These two results are never tested, so a layout lacking btn_left or btn_right binds without
    // the missing-view exception.
    this.btnLeft = this.rootView.findViewById(com.ixberel.media17.R.id.btn_left);
    this.btnRight = this.rootView.findViewById(com.ixberel.media17.R.id.btn_right);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReconnectStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493343, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReconnectStreamBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id at the id that failed, and the
    // block exits at the first absence.
    missingId: {
      id = 2131296867;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131296889;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131297733;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131298142;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // No lookup happens here: the root is reused as containerLayout, so id keeps the previous
      // value and this step cannot break. If the root is not a LinearLayout, this cast throws
      // ClassCastException before the three text lookups run.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = 2131301951;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131301980;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogReconnectStreamBinding((LinearLayout) rootView, confirmButton, cancelButton,
          divider, contentLayout, containerLayout, messageText, hintText, titleText);
    }
    // Turns the failing id into its resource name for the exception message; no binding is
    // created.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
