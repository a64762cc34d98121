/*
 * Holds typed references to the children of one inflated LinearLayout so callers can reach them
 * without repeated lookups. inflate builds the view tree from a layout resource and passes its
 * root to bind. bind finds four required children by ID and throws as soon as one is absent. The
 * constructor then looks up two more children itself, directly on the root.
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

public final class LiveCommentGeneralBinding implements ViewBinding {
  @NonNull
  public final android.widget.ImageView ivIconImage;

  @NonNull
  public final android.widget.ImageView action;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  private LiveCommentGeneralBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull LinearLayout container, @NonNull ImageView icon, @NonNull TextView message) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.container = container;
    this.icon = icon;
    this.message = message;
    // These two lookups run after rootView is assigned, since findViewById is called on it, and
    // bind does not check their results.
    this.action = this.rootView.findViewById(com.ixberel.media17.R.id.action);
    this.ivIconImage = this.rootView.findViewById(com.ixberel.media17.R.id.iv_icon_image);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCommentGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false leaves attachment to the branch below, while the non-null
    // parent still supplies layout params for the new root.
    View root = inflater.inflate(2131494223, parent, false);
    if (attachToParent) {
      // When attachToParent is true the caller must pass a parent, and the root becomes its last
      // child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCommentGeneralBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its name.
    int id;
    // Breaking out of this block skips the return and keeps id at the lookup that failed. For
    // example, if avatar and container are found but icon is not, id holds the icon's ID when
    // control reaches the error path.
    missingId: {
      id = 2131296379;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131299096;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = com.ixberel.media17.R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, and any other root type fails
      // here with ClassCastException.
      return new LiveCommentGeneralBinding((LinearLayout) rootView, avatar, container, icon,
          message);
    }
    // Converts the numeric ID back to its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
