/*
 * Binds a layout with a RelativeLayout root holding an avatar image, a RecyclerView list, an
 * empty-state container with its image, and a name text. inflate creates the tree from a fixed
 * layout resource without attaching it, adds it to the parent only on request, then delegates to
 * bind. bind resolves the five children by id, or throws naming the first one that is missing.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VoiceMessageReceiverLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView nameText;

  private VoiceMessageReceiverLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView avatarImage, @NonNull RecyclerView listView,
      @NonNull RelativeLayout emptyView, @NonNull ImageView emptyImage,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.listView = listView;
    this.emptyView = emptyView;
    this.emptyImage = emptyImage;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceMessageReceiverLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only so suitable LayoutParams are built; attaching is done separately below,
    // and then parent must not be null.
    View root = inflater.inflate(2131494732, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceMessageReceiverLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup leaves this block early, skipping the constructor, while id keeps the
    // value that was tried last.
    missingId: {
      id = 2131303200;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131303202;
      // Returned as found; this binding sets neither an adapter nor a layout manager on the list.
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = 2131303206;
      RelativeLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = 2131303207;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = 2131303208;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the tree came from a layout whose root is not a
      // RelativeLayout.
      return new VoiceMessageReceiverLayoutBinding((RelativeLayout) rootView, avatarImage,
          listView, emptyView, emptyImage, nameText);
    }
    // Converts the failing id into its resource name so the exception text identifies the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
