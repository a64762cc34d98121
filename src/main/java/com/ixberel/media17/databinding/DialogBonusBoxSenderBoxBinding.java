/*
 * Binds a LinearLayoutCompat-rooted layout that holds a RecyclerView. inflate builds the layout
 * detached, attaches it on request, and calls bind. bind requires the list and throws with its id
 * name if it is absent. The constructor then looks up an icon image on the root with findViewById
 * and leaves that value unchecked.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogBonusBoxSenderBoxBinding implements ViewBinding {
  /**
   * Set in the constructor from findViewById, so it holds null when no view in the root's tree has
   * the id.
   */
  @NonNull
  public final android.widget.ImageView ivHaedIcon;

  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView list;

  /**
   * Keeps the resolved list, then reads the icon from the stored root; that order matters because
   * the lookup uses this.rootView.
   */
  private DialogBonusBoxSenderBoxBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
    this.ivHaedIcon = this.rootView.findViewById(com.ixberel.media17.R.id.iv_haed_icon);
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBonusBoxSenderBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the view is added to it only when
    // attachToParent is true.
    View root = inflater.inflate(2131493243, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBonusBoxSenderBoxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches below the root only; a null result breaks to the throw with
      // this id.
      id = 2131296751;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayoutCompat.
      return new DialogBonusBoxSenderBoxBinding((LinearLayoutCompat) rootView, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
