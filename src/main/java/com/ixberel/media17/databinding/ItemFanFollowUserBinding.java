/*
 * Binds a follow-list user row on a ConstraintLayout: barrier, dividers, name and level texts,
 * notify and follow views, avatar and badge images. It also holds two extra views, name and pic,
 * found by findViewById. inflate builds the layout and hands it to bind. bind resolves the nine
 * required children in order and throws naming the first missing one. After that, the constructor
 * assigns the fields and then looks up the two extra views through the root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.followcore.ui.FollowView;
import com.ixberel.media17.modules.followcore.ui.NotifyView;

public final class ItemFanFollowUserBinding implements ViewBinding {
  /**
   * Unlike the other fields, pic and name are not passed in by bind. The constructor fills them
   * from the root using R.id constants.
   */
  @NonNull
  public final android.widget.ImageView pic;

  @NonNull
  public final android.widget.TextView name;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View avatarDivider;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final NotifyView notifyView;

  @NonNull
  public final FollowView followView;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView badgeImage;

  private ItemFanFollowUserBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull View avatarDivider, @NonNull TextView nameText, @NonNull View bottomDivider,
      @NonNull NotifyView notifyView, @NonNull FollowView followView,
      @NonNull TextView levelText, @NonNull ImageView avatarImage, @NonNull ImageView badgeImage) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.avatarDivider = avatarDivider;
    this.nameText = nameText;
    this.bottomDivider = bottomDivider;
    this.notifyView = notifyView;
    this.followView = followView;
    this.levelText = levelText;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    // These lookups run after rootView is assigned, because they search its subtree. They go
    // through findViewById rather than the missing-view check that bind applies.
    this.name = this.rootView.findViewById(com.ixberel.media17.R.id.name);
    this.pic = this.rootView.findViewById(com.ixberel.media17.R.id.pic);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFanFollowUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so the parent's layout params are used. It is added to the
    // parent only when attachToParent is true.
    View root = inflater.inflate(2131493825, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFanFollowUserBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups share this block. Each one assigns id first, so a break leaves id set to the
    // failing child's ID. For example, if the follow view is missing, the reported name is that of
    // the sixth ID.
    missingId: {
      id = 2131296688;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = 2131296779;
      View avatarDivider = ViewBindings.findChildViewById(rootView, id);
      if (avatarDivider == null) {
        break missingId;
      }

      id = 2131297677;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131297833;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = 2131298107;
      // NotifyView and FollowView are app-specific view types. findChildViewById is generic and
      // infers the target type, so a child with this ID but a different class fails with
      // ClassCastException here.
      NotifyView notifyView = ViewBindings.findChildViewById(rootView, id);
      if (notifyView == null) {
        break missingId;
      }

      id = 2131298109;
      FollowView followView = ViewBindings.findChildViewById(rootView, id);
      if (followView == null) {
        break missingId;
      }

      id = 2131300100;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = 2131300264;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131300418;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      // This is reached only when all nine children are non-null. The root is cast to
      // ConstraintLayout.
      return new ItemFanFollowUserBinding((ConstraintLayout) rootView, barrier, avatarDivider,
          nameText, bottomDivider, notifyView, followView, levelText, avatarImage, badgeImage);
    }
    // Converts the last assigned id into its resource name for the exception message. The lookups
    // stop at the first failure, so only one missing view is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
