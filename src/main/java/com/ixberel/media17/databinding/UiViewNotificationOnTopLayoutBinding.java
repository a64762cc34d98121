/*
 * Binds a notification layout whose root LinearLayout holds two icons plus title and message
 * texts. bind looks up icon, message, trailingIcon and title by id in that order, stops at the
 * first that is absent and reports it by resource name. contentLayout is the root itself. inflate
 * builds the view detached and delegates to bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UiViewNotificationOnTopLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView trailingIcon;

  private UiViewNotificationOnTopLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView icon, @NonNull TextView message, @NonNull LinearLayout contentLayout,
      @NonNull ImageView trailingIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.icon = icon;
    this.message = message;
    this.title = title;
    this.trailingIcon = trailingIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiViewNotificationOnTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the new layout; it is attached afterwards
    // only if asked, and parent must then be non-null.
    View root = inflater.inflate(2131494568, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiViewNotificationOnTopLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131298495;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131298497;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // findChildViewById searches only the root's children, so the root is taken by cast and
      // contentLayout and rootView become the same object. id is left unchanged, so later failures
      // still report their own ids.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = 2131298501;
      ImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = 2131298504;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs a LinearLayout at the top of the layout; any other type throws
      // ClassCastException.
      return new UiViewNotificationOnTopLayoutBinding((LinearLayout) rootView, icon, message,
          contentLayout, trailingIcon, title);
    }
    // If message is missing, for example, id still holds the second value, whose resource name
    // goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
