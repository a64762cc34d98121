/*
 * Binds a ConstraintLayout item layout of icons, text views and a divider. bind requires seven
 * children, looked up by literal IDs, and throws a NullPointerException naming the first one that
 * is missing. The constructor then resolves six more views itself with findViewById on the root.
 * Those six are never checked in bind, so whether they are present depends only on what the layout
 * contains. inflate builds the tree and defers to bind, so both entry points share the same
 * checks.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemFriendBinding implements ViewBinding {
  @NonNull
  public final android.widget.ImageView vipIcon;

  @NonNull
  public final android.widget.TextView nameText;

  @NonNull
  public final android.widget.ImageView ivHead;

  @NonNull
  public final android.widget.TextView idText;

  @NonNull
  public final android.view.View frame;

  @NonNull
  public final android.widget.ImageView avatar;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView adminIcon;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView btnInviteToGroup;

  @NonNull
  public final ImageView callIcon;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final TextView userNameText;

  private ItemFriendBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView adminIcon,
      @NonNull ImageView badgeIcon, @NonNull View bottomLine,
      @NonNull TextView btnInviteToGroup, @NonNull ImageView callIcon,
      @NonNull ImageView checkImage, @NonNull TextView userNameText) {
    this.rootView = rootView;
    this.adminIcon = adminIcon;
    this.badgeIcon = badgeIcon;
    this.bottomLine = bottomLine;
    this.btnInviteToGroup = btnInviteToGroup;
    this.callIcon = callIcon;
    this.checkImage = checkImage;
    this.userNameText = userNameText;
    // These six views are resolved after rootView is assigned, using findViewById on the root
    // itself, so bind raises no missing-view error for them. Moving these lines above the rootView
    // assignment would break the lookups.
    this.avatar = this.rootView.findViewById(com.ixberel.media17.R.id.avatar);
    this.frame = this.rootView.findViewById(com.ixberel.media17.R.id.frame);
    this.idText = this.rootView.findViewById(com.ixberel.media17.R.id.id_text);
    this.ivHead = this.rootView.findViewById(com.ixberel.media17.R.id.iv_head);
    this.nameText = this.rootView.findViewById(com.ixberel.media17.R.id.name_text);
    this.vipIcon = this.rootView.findViewById(com.ixberel.media17.R.id.vip_icon);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added to parent only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(2131493835, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in ascending ID order: bottomLine, adminIcon, badgeIcon, callIcon,
    // checkImage, btnInviteToGroup, userNameText. Each one stores its ID in id first, so breaking
    // out leaves the failed ID for the message. For example, if callIcon is missing, three views
    // have already been found, and the exception names the callIcon literal.
    missingId: {
      id = 2131299060;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = 2131299088;
      ImageView adminIcon = ViewBindings.findChildViewById(rootView, id);
      if (adminIcon == null) {
        break missingId;
      }

      id = 2131299089;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = 2131299114;
      ImageView callIcon = ViewBindings.findChildViewById(rootView, id);
      if (callIcon == null) {
        break missingId;
      }

      id = 2131299121;
      ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = 2131302547;
      TextView btnInviteToGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnInviteToGroup == null) {
        break missingId;
      }

      id = 2131302591;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      // The argument order matches the constructor's parameters rather than the lookup order;
      // bottomLine is looked up first but passed fourth.
      return new ItemFriendBinding((ConstraintLayout) rootView, adminIcon, badgeIcon, bottomLine,
          btnInviteToGroup, callIcon, checkImage, userNameText);
    }
    // getResourceName converts the numeric ID that failed into its resource name, so the exception
    // text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
