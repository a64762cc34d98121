/*
 * Binds a view holding seven typed children under a root that can be any View. inflate() inflates
 * its layout directly into the given parent and binds against that parent, so the parent itself
 * becomes the root. bind() looks up six children by id inside a labelled block, all sharing one
 * NullPointerException that names the first missing id. It checks the streamer avatar separately,
 * using its R constant. The constructor only stores what bind() found.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.widget.ImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.armysubs.ui.widget.AvatarImageView;
import com.ixberel.media17.modules.armysubs.ui.widget.NumberTextView;
import com.ixberel.media17.modules.armysubs.ui.widget.UserLevelTextView;

public final class ArmyInfoViewBinding implements ViewBinding {
  /**
   * Typed as View because bind() accepts any view, including the parent that inflate() passes in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AvatarImageView avatarView;

  @NonNull
  public final NumberTextView followerCountText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final NumberTextView postCountText;

  @NonNull
  public final UserLevelTextView userLevelView;

  @NonNull
  public final ImageView streamerAvatar;

  /**
   * The parameter order follows the lookup order in bind(), not the order the fields are declared
   * in.
   */
  private ArmyInfoViewBinding(@NonNull View rootView, @NonNull NumberTextView followerCountText,
      @NonNull NumberTextView postCountText, @NonNull TextView nameText,
      @NonNull AvatarImageView avatarView, @NonNull UserLevelTextView userLevelView,
      @NonNull TextView rankText, @NonNull ImageView streamerAvatar) {
    this.rootView = rootView;
    this.followerCountText = followerCountText;
    this.postCountText = postCountText;
    this.nameText = nameText;
    this.avatarView = avatarView;
    this.userLevelView = userLevelView;
    this.rankText = rankText;
    this.streamerAvatar = streamerAvatar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ArmyInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the inflated views are added to it and it becomes the root. A
    // null parent fails with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate adds the inflated views to parent. Its return value is not kept,
    // since parent is what gets bound.
    inflater.inflate(2131493083, parent);
    // Binding parent rather than the inflated view is what makes parent the binding's root.
    return bind(parent);
  }

  /**
   * No cast is applied to rootView, so any View type is accepted as the root.
   */
  @NonNull
  public static ArmyInfoViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131298118;
      NumberTextView followerCountText = ViewBindings.findChildViewById(rootView, id);
      if (followerCountText == null) {
        break missingId;
      }

      id = 2131299646;
      NumberTextView postCountText = ViewBindings.findChildViewById(rootView, id);
      if (postCountText == null) {
        break missingId;
      }

      id = 2131300247;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131301599;
      AvatarImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = 2131301600;
      UserLevelTextView userLevelView = ViewBindings.findChildViewById(rootView, id);
      if (userLevelView == null) {
        break missingId;
      }

      id = 2131301603;
      TextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      // Looked up by its R constant with its own throw, so this check bypasses both id and the
      // break.
      ImageView streamerAvatar = ViewBindings.findChildViewById(rootView, R.id.streamer_avatar);
      if (streamerAvatar == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.streamer_avatar)));
      }
      return new ArmyInfoViewBinding(rootView, followerCountText, postCountText, nameText,
          avatarView, userLevelView, rankText, streamerAvatar);
    }
    // Reached only through a break, where id holds the first required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
