/*
 * Binds the dialog_group_call_handover layout, a ConstraintLayout root holding a close image, a
 * member RecyclerView and several user views, to typed fields. inflate inflates the layout,
 * attaches it by hand if asked, then calls bind. bind finds each child by id, in a fixed order. It
 * returns a binding only when all seven are found, and otherwise throws a NullPointerException
 * naming the first id missing.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class DialogGroupCallHandoverBinding implements ViewBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView closeImage;

  /**
   * bind only finds this RecyclerView and sets no adapter or layout manager on it, so the caller
   * configures what it shows.
   */
  @NonNull
  public final RecyclerView memberList;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final ImageView userSelectIcon;

  /**
   * Typed as plain View, so anything beyond View methods, such as click listeners, needs a cast.
   */
  @NonNull
  public final View userSelect;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Only bind calls this, with views in lookup order; adding a view means changing this list, the
   * assignments and the call in bind together.
   */
  private DialogGroupCallHandoverBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView closeImage, @NonNull RecyclerView memberList,
      @NonNull ImageView avatarImage, @NonNull TextView nameText, @NonNull ImageView userIcon, @NonNull ImageView userSelectIcon, @NonNull View userSelect) {
    this.rootLayout = rootLayout;
    this.closeImage = closeImage;
    this.memberList = memberList;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.userIcon = userIcon;
    this.userSelectIcon = userSelectIcon;
    this.userSelect = userSelect;
  }

  @NonNull
  public static DialogGroupCallHandoverBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, R.id.closeImage);
      if (closeImage == null) {
        break missingId;
      }
      id = R.id.memberList;
      RecyclerView memberList = ViewBindings.findChildViewById(rootView, R.id.memberList);
      if (memberList == null) {
        break missingId;
      }
      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, R.id.avatarImage);
      if (avatarImage == null) {
        break missingId;
      }
      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, R.id.nameText);
      if (nameText == null) {
        break missingId;
      }
      // From here the lookups neither set id nor break. Each throws its own NullPointerException
      // from its own resource name, with the same message text as the shared path.
      ImageView userIcon = ViewBindings.findChildViewById(rootView, R.id.user_icon);
      if (userIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.user_icon)));
      }
      ImageView userSelectIcon = ViewBindings.findChildViewById(rootView, R.id.user_select_icon);
      if (userSelectIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.user_select_icon)));
      }
      View userSelect = ViewBindings.findChildViewById(rootView, R.id.user_select);
      if (userSelect == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.user_select)));
      }
      // The ConstraintLayout cast runs only after every child is found, so a root of another type
      // throws ClassCastException here.
      return new DialogGroupCallHandoverBinding((ConstraintLayout) rootView, closeImage, memberList,
          avatarImage, nameText, userIcon, userSelectIcon, userSelect);
    }
    // Reached only by a break, with id set to the first four lookups' failing id; getResourceName
    // throws Resources.NotFoundException if that id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogGroupCallHandoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the inflated root, not parent, so bind
    // receives the ConstraintLayout it casts.
    View root = inflater.inflate(R.layout.dialog_group_call_handover, parent, false);
    // attachToParent true with a null parent calls addView on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received.
    return rootLayout;
  }
}
