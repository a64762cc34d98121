/*
 * Binds a LinearLayout-rooted row with a TextView and an ImageView: inflate inflates the layout
 * and calls bind, which finds both children in order and constructs the binding, or throws
 * NullPointerException naming the first child it cannot find.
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

public final class HolderPkFriendHintItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextView text;

  private HolderPkFriendHintItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView text, @NonNull ImageView searchIcon) {
    this.rootView = rootView;
    this.text = text;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderPkFriendHintItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the inflated root, not the parent, is returned and bound; parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.holder_pk_friend_hint_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderPkFriendHintItemBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource name.
    int id;
    // If text is found but searchIcon is not, the break leaves id at 2131300450 and that resource
    // name goes into the message.
    missingId: {
      id = 2131300449;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = 2131300450;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a LinearLayout.
      return new HolderPkFriendHintItemBinding((LinearLayout) rootView, text, searchIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
