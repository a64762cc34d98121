/*
 * Binds the holder_vip_unlocked_reward layout. bind requires the unlocked_title and unlocked_icon
 * children, throws on the first one absent, and passes them to the constructor as title and icon
 * along with the ConstraintLayout root. unlockedImageView is looked up separately in the
 * constructor with findViewById, outside bind's checks.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class HolderVipUnlockedRewardBinding implements ViewBinding {
  @NonNull
  public final android.widget.ImageView unlockedImageView;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppCompatImageView icon;

  private HolderVipUnlockedRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView title, @NonNull AppCompatImageView icon) {
    this.rootView = rootView;
    this.title = title;
    this.icon = icon;
    // Runs after rootView is assigned, because the search starts from it.
    this.unlockedImageView = this.rootView.findViewById(com.ixberel.media17.R.id.unlocked_image_view);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderVipUnlockedRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, then added to parent by hand only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.holder_vip_unlocked_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderVipUnlockedRewardBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding its resource id.
    int id;
    missingId: {
      // The field names drop the unlocked_ prefix, so title and icon here map to
      // R.id.unlocked_title and R.id.unlocked_icon.
      id = R.id.unlocked_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unlocked_icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new HolderVipUnlockedRewardBinding((ConstraintLayout) rootView, title, icon);
    }
    // id holds whichever lookup failed; a missing icon gives the resource name for
    // R.id.unlocked_icon in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
