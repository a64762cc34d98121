/*
 * Binds a LinearLayout root and five required children, two text views, two image views and a
 * nested LinearLayout, to final fields. inflate creates the tree and always routes through bind.
 * bind checks each child in a fixed order and builds the binding only when all five are present.
 * Otherwise it throws a NullPointerException that names the first absent ID.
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

import com.ixberel.media17.R;

public final class LiveCommentPromoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final TextView message;

  private LiveCommentPromoteBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull ImageView icon, @NonNull LinearLayout container, @NonNull ImageView badge,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.label = label;
    this.icon = icon;
    this.container = container;
    this.badge = badge;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCommentPromoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at inflation, and the later addView step handles
    // attachment.
    View root = inflater.inflate(2131494224, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so a parent must be supplied in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCommentPromoteBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its name.
    int id;
    // Each break leaves id equal to the view just searched for, and the code after the block
    // reports that ID.
    missingId: {
      id = 2131296379;
      // The child is typed as a TextView, so a view of another class under this ID does not
      // satisfy the binding.
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = 2131296544;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131299096;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = com.ixberel.media17.R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind only accepts views whose top element has that
      // type.
      return new LiveCommentPromoteBinding((LinearLayout) rootView, label, icon, container, badge,
          message);
    }
    // getResourceName gives the readable name of the failed ID for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
