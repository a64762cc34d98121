/*
 * Binds a FrameLayout root to five required child views that bind checks, plus five more that the
 * constructor fetches with findViewById without any check. inflate builds the tree from a layout
 * resource and hands its root to bind. bind throws a NullPointerException naming the first absent
 * required id, while each unchecked field simply holds whatever findViewById returns. Both groups
 * are looked up on the same root.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutGroupCallMemberBinding implements ViewBinding {
  /**
   * One of five fields that the constructor sets from R.id constants instead of taking them from
   * bind, so bind's missing-view checks do not cover them.
   */
  @NonNull
  public final android.widget.TextView tvUserName;

  @NonNull
  public final android.widget.ImageView ivMute;

  @NonNull
  public final android.widget.TextView tvRole;

  @NonNull
  public final android.view.View layoutCover;

  @NonNull
  public final android.view.View vBorder;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final FrameLayout statusFrame;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final View dividerView;

  private LayoutGroupCallMemberBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView avatarImage, @NonNull FrameLayout statusFrame,
      @NonNull TextView nameText, @NonNull TextView timeText, @NonNull View dividerView) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.statusFrame = statusFrame;
    this.nameText = nameText;
    this.timeText = timeText;
    this.dividerView = dividerView;
    // These lookups read this.rootView, so they must stay after rootView is assigned. Moving them
    // above that assignment would dereference a null field.
    this.vBorder = this.rootView.findViewById(com.ixberel.media17.R.id.v_border);
    this.layoutCover = this.rootView.findViewById(com.ixberel.media17.R.id.layout_cover);
    this.tvRole = this.rootView.findViewById(com.ixberel.media17.R.id.tv_role);
    this.ivMute = this.rootView.findViewById(com.ixberel.media17.R.id.iv_mute);
    this.tvUserName = this.rootView.findViewById(com.ixberel.media17.R.id.tv_user_name);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupCallMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that inflates with no parent and no attach, so no parent supplies layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupCallMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that any parent only supplies layout parameters. The explicit
    // addView below does the attaching.
    View root = inflater.inflate(2131494071, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupCallMemberBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The five required views are searched in order. For example, if the avatar view is found but
    // the status frame is not, id holds 2131299296 and the name, time and divider views are never
    // looked up.
    missingId: {
      id = 2131299114;
      AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131299296;
      FrameLayout statusFrame = ViewBindings.findChildViewById(rootView, id);
      if (statusFrame == null) {
        break missingId;
      }

      id = 2131302674;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131302720;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131302991;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The root is cast only after the five required lookups pass. The constructor then fills the
      // five unchecked fields from that same root.
      return new LayoutGroupCallMemberBinding((FrameLayout) rootView, avatarImage, statusFrame,
          nameText, timeText, dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
