/*
 * Binds a searched-account row rooted in a RelativeLayout to its image, text and follow views, so
 * a row can be filled without repeated findViewById calls. inflate creates the tree and delegates
 * to bind. bind resolves six children in a fixed order and stops at the first one that is absent,
 * throwing a NullPointerException whose message carries that child's resource name. A returned
 * binding therefore always holds non-null references.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.followcore.ui.FollowView;

public final class ItemSearchedAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView verifiedIcon;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final FollowView followButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView searchedAccountAvatar;

  private ItemSearchedAccountBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView verifiedIcon, @NonNull TextView nameText,
      @NonNull FollowView followButton, @NonNull TextView subtitle, @NonNull ImageView searchedAccountAvatar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.verifiedIcon = verifiedIcon;
    this.nameText = nameText;
    this.followButton = followButton;
    this.subtitle = subtitle;
    this.searchedAccountAvatar = searchedAccountAvatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchedAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout parameters resolve. The view is added by hand afterwards,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131493970, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchedAccountBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if that view is missing.
    int id;
    // Every numeric lookup writes id before calling findChildViewById, so a break lands on the
    // error path with the id of the view that failed. For example, if the follow button is absent,
    // the avatar, verified icon and name have already been found, and the message names the follow
    // button's resource.
    missingId: {
      id = 2131296584;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131301237;
      ImageView verifiedIcon = ViewBindings.findChildViewById(rootView, id);
      if (verifiedIcon == null) {
        break missingId;
      }

      id = 2131301238;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131301239;
      // The result is typed as FollowView. If the view with this id is of another class, the
      // assignment fails with a ClassCastException rather than the missing-view error.
      FollowView followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = 2131301240;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      ImageView searchedAccountAvatar = ViewBindings.findChildViewById(rootView, R.id.searched_account_avatar);
      if (searchedAccountAvatar == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.searched_account_avatar)));
      }
      return new ItemSearchedAccountBinding((RelativeLayout) rootView, avatar, verifiedIcon,
          nameText, followButton, subtitle, searchedAccountAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
