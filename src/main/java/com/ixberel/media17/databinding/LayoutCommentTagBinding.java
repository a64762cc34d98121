/*
 * Inflates and binds a LinearLayout-rooted tag layout made of one ImageView and three TextViews.
 * inflate builds the tree detached, optionally adds it to a parent, and hands the root to bind.
 * bind resolves the four children in order and stops at the first missing one with a
 * NullPointerException naming its resource ID.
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

public final class LayoutCommentTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  private LayoutCommentTagBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3) {
    this.rootView = rootView;
    this.icon = icon;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is this layout's root rather than the parent; bind would
    // look up the wrong tree otherwise.
    View root = inflater.inflate(2131494039, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon is looked up first, so if several views are missing, the message names only the
      // icon's ID.
      id = 2131298305;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131302403;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = 2131302563;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = 2131302578;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      // Reached only when all four views are found. A root that is not a LinearLayout fails at
      // this cast.
      return new LayoutCommentTagBinding((LinearLayout) rootView, icon, text1, text2, text3);
    }
    // id still holds the last ID assigned before the break, which is the one whose lookup returned
    // null.
    String missingId1 = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
  }
}
