/*
 * Binds a ConstraintLayout-rooted row. inflate inflates the layout and calls bind, which finds
 * five required children in order, wraps one of them in a nested LayoutLevelBadgeViewBinding, and
 * passes them to the private constructor. The constructor separately searches the root with
 * findViewById for three more views that bind does not require. A missing required child ends bind
 * with a NullPointerException naming its resource.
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

import com.ixberel.media17.R;
import com.ixberel.media17.view.CircleImageView;

public final class HolderPkFriendPersonItemBinding implements ViewBinding {
  /**
   * These three fields are filled in the constructor by findViewById on the root, not checked by
   * bind; findViewById returns null when no view has the id.
   */
  @NonNull
  public final android.widget.ImageView pkFriendHolderPicture;

  @NonNull
  public final android.view.View pkFriendHolderLiveState;

  @NonNull
  public final android.view.View pkFriendHolderLevelBadge;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final ImageView icon;

  /**
   * Wraps the view found under the levelBadge id; bind creates it through
   * LayoutLevelBadgeViewBinding.bind before the icon and avatar lookups run.
   */
  @NonNull
  public final LayoutLevelBadgeViewBinding levelBadge;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView statusText;

  private HolderPkFriendPersonItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nameText, @NonNull TextView statusText,
      @NonNull LayoutLevelBadgeViewBinding levelBadge, @NonNull ImageView icon,
      @NonNull CircleImageView avatar) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.statusText = statusText;
    this.levelBadge = levelBadge;
    this.icon = icon;
    this.avatar = avatar;
    this.pkFriendHolderLevelBadge = this.rootView.findViewById(com.ixberel.media17.R.id.pk_friend_holder_level_badge);
    this.pkFriendHolderLiveState = this.rootView.findViewById(com.ixberel.media17.R.id.pk_friend_holder_live_state);
    this.pkFriendHolderPicture = this.rootView.findViewById(com.ixberel.media17.R.id.pk_friend_holder_picture);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderPkFriendPersonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned root is the row itself; addView then attaches it only on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.holder_pk_friend_person_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderPkFriendPersonItemBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource name.
    int id;
    // Ids are assigned before each lookup so the final throw reports the failing one; if nameText
    // and statusText exist but levelBadge is absent, id stays 2131300452 and the nested bind is
    // never reached.
    missingId: {
      id = 2131300444;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131300451;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131300452;
      View levelBadge = ViewBindings.findChildViewById(rootView, id);
      if (levelBadge == null) {
        break missingId;
      }
      LayoutLevelBadgeViewBinding binding_levelBadge = LayoutLevelBadgeViewBinding.bind(levelBadge);

      id = 2131300453;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131300454;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a ConstraintLayout.
      return new HolderPkFriendPersonItemBinding((ConstraintLayout) rootView, nameText, statusText,
          binding_levelBadge, icon, avatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
