/*
 * Binds a LinearLayout-rooted chat row and gives typed fields for eight child views. bind()
 * fetches each required child by id in a fixed order. On the first miss it throws a
 * NullPointerException carrying that id's resource name. inflate() builds the tree and then calls
 * bind(). The private constructor only stores what bind() found, so every view it receives has
 * passed that check.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdapterVideoChatItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView micIcon;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView statusText;

  /**
   * The parameter order differs from the order the fields are declared in; it follows the order of
   * the lookups in bind().
   */
  private AdapterVideoChatItemBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton,
      @NonNull View dividerView, @NonNull ImageView avatarImage, @NonNull ImageView cameraIcon,
      @NonNull ImageView micIcon, @NonNull LinearLayout contentLayout,
      @NonNull TextView nameText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.dividerView = dividerView;
    this.avatarImage = avatarImage;
    this.cameraIcon = cameraIcon;
    this.micIcon = micIcon;
    this.contentLayout = contentLayout;
    this.nameText = nameText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterVideoChatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The view is added below when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(2131493078, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each failed lookup breaks out of the labelled block with id set to that view's id, which the
   * error message uses. Once all eight are found, rootView is cast to LinearLayout.
   */
  @NonNull
  public static AdapterVideoChatItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131296898;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131297708;
      // dividerView is kept as a plain View, so a view of any type with this id is accepted.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131298306;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131299107;
      ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = 2131299167;
      ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
      if (micIcon == null) {
        break missingId;
      }

      id = 2131299594;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131302470;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131302566;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new AdapterVideoChatItemBinding((LinearLayout) rootView, actionButton, dividerView,
          avatarImage, cameraIcon, micIcon, contentLayout, nameText, statusText);
    }
    // getResourceName converts the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
