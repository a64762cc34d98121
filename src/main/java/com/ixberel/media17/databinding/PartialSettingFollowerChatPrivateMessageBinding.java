/*
 * Wraps the inflated partial_setting_follower_chat_private_message tree, whose root is a
 * FrameLayout, and exposes its child views as fields. The two inflate overloads build the layout
 * and pass the root to bind. bind requires the icon1 child and then calls the private constructor.
 * The constructor looks up the other eight views itself with findViewById on the root. All fields
 * are final and set once, so a binding stays tied to the tree it was built from.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Binding of layout partial_setting_follower_chat_private_message: the FrameLayout root and 1 child view that its callers read.
 */
public final class PartialSettingFollowerChatPrivateMessageBinding implements ViewBinding {
  @NonNull
  public final androidx.constraintlayout.widget.Group buttonDirectMessage;

  @NonNull
  public final android.view.View dividerFollowerOnlyChat;

  @NonNull
  public final androidx.constraintlayout.widget.Group buttonFollowOnlyChat;

  @NonNull
  public final android.widget.ImageView focusModeSwitch;

  @NonNull
  public final android.view.View indicatorFocusMode;

  @NonNull
  public final androidx.constraintlayout.widget.Group buttonFocusMode;

  @NonNull
  public final android.widget.TextView tvPrivateMessageSettingStatus;

  @NonNull
  public final android.widget.TextView tvFollowerOnlyChatContent;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon1;

  private PartialSettingFollowerChatPrivateMessageBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon1) {
    this.rootView = rootView;
    this.icon1 = icon1;
    // Unlike icon1, these eight views are found here with findViewById instead of being checked in
    // bind, so their presence is not verified before construction.
    this.tvFollowerOnlyChatContent = this.rootView.findViewById(com.ixberel.media17.R.id.tv_follower_only_chat_content);
    this.tvPrivateMessageSettingStatus = this.rootView.findViewById(com.ixberel.media17.R.id.tv_private_message_setting_status);
    this.buttonFocusMode = this.rootView.findViewById(com.ixberel.media17.R.id.button_focus_mode);
    this.indicatorFocusMode = this.rootView.findViewById(com.ixberel.media17.R.id.indicator_focus_mode);
    this.focusModeSwitch = this.rootView.findViewById(com.ixberel.media17.R.id.focus_mode_switch);
    this.buttonFollowOnlyChat = this.rootView.findViewById(com.ixberel.media17.R.id.button_follow_only_chat);
    this.dividerFollowerOnlyChat = this.rootView.findViewById(com.ixberel.media17.R.id.divider_follower_only_chat);
    this.buttonDirectMessage = this.rootView.findViewById(com.ixberel.media17.R.id.button_direct_message);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialSettingFollowerChatPrivateMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and no attachment, so the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialSettingFollowerChatPrivateMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than the parent. A
    // parent that is given still supplies layout params, and attaching is done by hand next.
    View root = inflater.inflate(R.layout.partial_setting_follower_chat_private_message, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialSettingFollowerChatPrivateMessageBinding bind(@NonNull View rootView) {
    int id;
    // In this labelled block, any failed lookup breaks out with id still naming that view, and the
    // code after the block turns id into the error. Only the success path returns from inside the
    // block.
    missingId: {
      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new PartialSettingFollowerChatPrivateMessageBinding((FrameLayout) rootView, icon1);
    }
    // getResourceName turns the int id into its package:id/entry name, so the message reads like
    // "Missing required view with ID: …:id/icon1" instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
