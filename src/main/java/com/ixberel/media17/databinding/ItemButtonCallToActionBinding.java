/*
 * Binds the call-to-action item: a FrameLayout root with a Button that bind finds and checks, plus
 * a call_to_action view found in the constructor. inflate creates the tree detached, optionally
 * attaches it, and delegates to bind.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ItemButtonCallToActionBinding implements ViewBinding {
  /**
   * Set by findViewById in the constructor, outside bind's missing-id check; findViewById returns
   * null if no view under the root has the call_to_action id.
   */
  @NonNull
  public final android.view.View callToAction;


  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button actionButton;

  private ItemButtonCallToActionBinding(@NonNull FrameLayout rootView,
      @NonNull Button actionButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.callToAction = this.rootView.findViewById(com.ixberel.media17.R.id.call_to_action);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemButtonCallToActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout params from parent
    // without adding it; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_button_call_to_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemButtonCallToActionBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the root is not a FrameLayout.
      return new ItemButtonCallToActionBinding((FrameLayout) rootView, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
