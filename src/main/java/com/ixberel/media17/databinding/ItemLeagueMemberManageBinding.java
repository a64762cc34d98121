/*
 * Binds the item_league_member_manage layout into seven typed view fields under a FrameLayout
 * root. inflate builds the tree and calls bind, which looks up each view in a fixed order and
 * remembers the current id. The first missing view stops the search and is named in the thrown
 * NullPointerException. Every lookup in this class goes through that one shared exit.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.view.CircleImageView;

public final class ItemLeagueMemberManageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up by the id manageButton.
   */
  @NonNull
  public final Button actionButton;

  /**
   * Looked up by the id manageIconImage.
   */
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout rowLayout;

  /**
   * Looked up by the id manageNameText; avatarImage likewise comes from manageAvatarImage.
   */
  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView roleText;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final CircleImageView avatarImage;

  private ItemLeagueMemberManageBinding(@NonNull FrameLayout rootView, @NonNull Button actionButton,
      @NonNull ImageView iconImage, @NonNull LinearLayout rowLayout, @NonNull TextView nameText,
      @NonNull TextView roleText, @NonNull ImageView statusImage,
      @NonNull CircleImageView avatarImage) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.iconImage = iconImage;
    this.rowLayout = rowLayout;
    this.nameText = nameText;
    this.roleText = roleText;
    this.statusImage = statusImage;
    this.avatarImage = avatarImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLeagueMemberManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params from it without attaching; parent must be
    // non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.item_league_member_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLeagueMemberManageBinding bind(@NonNull View rootView) {
    // Each step stores its id here before searching; if roleText is absent, for example, the break
    // leaves id equal to R.id.roleText and the message names that resource.
    int id;
    missingId: {
      id = R.id.manageButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.manageIconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.rowLayout;
      LinearLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout == null) {
        break missingId;
      }

      id = R.id.manageNameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.roleText;
      TextView roleText = ViewBindings.findChildViewById(rootView, id);
      if (roleText == null) {
        break missingId;
      }

      id = R.id.statusImage;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.manageAvatarImage;
      CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views; the cast fails with a
      // ClassCastException if the layout root is not a FrameLayout.
      return new ItemLeagueMemberManageBinding((FrameLayout) rootView, actionButton, iconImage,
          rowLayout, nameText, roleText, statusImage, avatarImage);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
