/*
 * Connects the fragment_profile_header_default layout to typed view references. inflate builds the
 * view tree and passes it to bind. bind checks seven required child views in a fixed order and
 * stops with a NullPointerException naming the first one it cannot find. Only when all seven are
 * found does it call the private constructor, which stores them and then fills four more fields
 * with a plain findViewById on the root. Those four lookups are not checked, and bind casts the
 * root, so the root must be a ConstraintLayout.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentProfileHeaderDefaultBinding implements ViewBinding {
  @NonNull
  public final android.widget.ImageView userBgImage;

  @NonNull
  public final android.widget.ImageView imgSpecialMaskV;

  @NonNull
  public final android.widget.ImageView img;

  @NonNull
  public final android.widget.FrameLayout frame;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextureView videoView;

  @NonNull
  public final ImageView redPacket;

  @NonNull
  public final ImageView verifiedIcon;

  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final FrameLayout pullOut;

  @NonNull
  public final ImageView closeIcon;

  /**
   * Only bind calls this private constructor, so the seven parameters have already been checked
   * for null by the time they arrive here.
   */
  private FragmentProfileHeaderDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatar, @NonNull TextureView videoView, @NonNull ImageView redPacket,
      @NonNull ImageView verifiedIcon, @NonNull ImageView levelIcon, @NonNull FrameLayout pullOut,
      @NonNull ImageView closeIcon) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.videoView = videoView;
    this.redPacket = redPacket;
    this.verifiedIcon = verifiedIcon;
    this.levelIcon = levelIcon;
    this.pullOut = pullOut;
    this.closeIcon = closeIcon;
    // These four lookups run on the root with no null check. Each field holds whatever
    // findViewById returns, which is null when no view in the tree carries that ID, and bind never
    // sees these IDs.
    this.frame = this.rootView.findViewById(com.ixberel.media17.R.id.frame);
    this.img = this.rootView.findViewById(com.ixberel.media17.R.id.img);
    this.imgSpecialMaskV = this.rootView.findViewById(com.ixberel.media17.R.id.img_special_mask_v);
    this.userBgImage = this.rootView.findViewById(com.ixberel.media17.R.id.user_bg_image);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileHeaderDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attachToRoot false lets the inflater build layout params from
    // the parent without attaching. Attaching, when asked, happens in the next step, and then a
    // null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_profile_header_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileHeaderDefaultBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its ID into id. A break out of this labeled block therefore leaves
    // the ID of the missing view there for the message built after the block.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.videoView;
      TextureView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.red_packet;
      ImageView redPacket = ViewBindings.findChildViewById(rootView, id);
      if (redPacket == null) {
        break missingId;
      }

      id = R.id.verified_icon;
      ImageView verifiedIcon = ViewBindings.findChildViewById(rootView, id);
      if (verifiedIcon == null) {
        break missingId;
      }

      id = R.id.level_icon;
      ImageView levelIcon = ViewBindings.findChildViewById(rootView, id);
      if (levelIcon == null) {
        break missingId;
      }

      id = R.id.pullOut;
      FrameLayout pullOut = ViewBindings.findChildViewById(rootView, id);
      if (pullOut == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a ConstraintLayout,
      // even though every lookup succeeded.
      return new FragmentProfileHeaderDefaultBinding((ConstraintLayout) rootView, avatar, videoView, redPacket, verifiedIcon, levelIcon, pullOut, closeIcon);
    }
    // Reached only by a break. getResourceName turns the stored integer ID into its full resource
    // name in package:type/entry form, so the message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
