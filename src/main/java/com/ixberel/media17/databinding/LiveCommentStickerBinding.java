/*
 * Binds a LinearLayout root with six required children, including two image views for sticker
 * content. inflate creates the view tree and calls bind. bind checks five children through the
 * shared id variable. It checks the sixth, sticker, with its own throw. Any absent child ends in a
 * NullPointerException naming its resource.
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

public final class LiveCommentStickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView stickerImage;

  /**
   * Found by bind after the other five and checked apart from the id variable.
   */
  @NonNull
  public final android.widget.ImageView sticker;

  private LiveCommentStickerBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull ImageView icon, @NonNull LinearLayout container, @NonNull TextView message,
      @NonNull ImageView stickerImage, @NonNull android.widget.ImageView sticker) {
    this.rootView = rootView;
    this.title = title;
    this.icon = icon;
    this.container = container;
    this.message = message;
    this.stickerImage = stickerImage;
    this.sticker = sticker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCommentStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation, and the explicit addView below does
    // any attaching.
    View root = inflater.inflate(2131494226, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCommentStickerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its name.
    int id;
    // A failure among the first five lookups exits here with id still set to the failed child.
    missingId: {
      id = 2131297693;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131298305;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layout;
      // Stored in the container field even though it is found under the layout ID.
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131299605;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = 2131301544;
      ImageView stickerImage = ViewBindings.findChildViewById(rootView, id);
      if (stickerImage == null) {
        break missingId;
      }

      // This lookup passes its ID directly and throws right away, so id keeps the previous
      // lookup's value. That is harmless because this path never reaches the shared error code.
      android.widget.ImageView sticker = ViewBindings.findChildViewById(rootView, R.id.sticker);
      if (sticker == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.sticker)));
      }
      // Reached only when all six children exist, and the root must be a LinearLayout for the
      // cast.
      return new LiveCommentStickerBinding((LinearLayout) rootView, title, icon, container, message,
          stickerImage, sticker);
    }
    // Shared failure path for the first five lookups, reporting the ID left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
