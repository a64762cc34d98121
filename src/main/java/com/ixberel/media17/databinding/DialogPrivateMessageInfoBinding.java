/*
 * Gives typed access to the views of one inflated layout whose root is a ConstraintLayout. inflate
 * builds the view tree from a layout resource and passes its root to bind. bind looks up each
 * required child by id in a fixed order, stops at the first one that is absent and throws with
 * that id's resource name, and otherwise hands every found view to the private constructor. The
 * constructor stores them, then fetches five more views straight from the root, which bind never
 * checks.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.common.ui.TextImageView;

/**
 * Instances come only from bind, because the constructor is private and bind is its only caller,
 * so all twenty views passed in have been found under the same root before any field is set.
 */
public final class DialogPrivateMessageInfoBinding implements ViewBinding {
  /**
   * The first five fields are not constructor parameters; the constructor looks them up itself
   * after storing the checked views.
   */
  @NonNull
  public final android.widget.ImageView ivAbout;

  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView privateUnlockList;

  @NonNull
  public final android.view.View controlPanel;

  @NonNull
  public final android.view.View layoutDescription;

  /**
   * The root of the bound tree, cast to ConstraintLayout in bind; getRoot returns it unchanged,
   * and every other field is a view inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group group;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final View overlayView;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextImageView textImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView dateText;

  private DialogPrivateMessageInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group group, @NonNull View topDivider, @NonNull View bottomDivider,
      @NonNull ImageView avatarImage, @NonNull ImageView badgeImage,
      @NonNull RelativeLayout contentLayout, @NonNull View overlayView,
      @NonNull RecyclerView messageList, @NonNull TextView titleText,
      @NonNull TextImageView textImage, @NonNull TextView nameText, @NonNull TextView timeText,
      @NonNull TextView contentText, @NonNull TextView detailText, @NonNull TextView statusText,
      @NonNull TextView countText, @NonNull TextView hintText, @NonNull TextView actionText,
      @NonNull TextView footerText, @NonNull TextView dateText) {
    // rootView is assigned before the findViewById calls at the end of the constructor, because
    // those calls search from it and would fail on an unset field.
    this.rootView = rootView;
    this.group = group;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.contentLayout = contentLayout;
    this.overlayView = overlayView;
    this.messageList = messageList;
    this.titleText = titleText;
    this.textImage = textImage;
    this.nameText = nameText;
    this.timeText = timeText;
    this.contentText = contentText;
    this.detailText = detailText;
    this.statusText = statusText;
    this.countText = countText;
    this.hintText = hintText;
    this.actionText = actionText;
    this.footerText = footerText;
    this.dateText = dateText;
    // Unlike bind's lookups, none of these results is tested, so a layout lacking any of these
    // five ids still binds without the missing-view exception.
    this.layoutDescription = this.rootView.findViewById(com.ixberel.media17.R.id.layout_description);
    this.controlPanel = this.rootView.findViewById(com.ixberel.media17.R.id.control_panel);
    this.privateUnlockList = this.rootView.findViewById(com.ixberel.media17.R.id.private_unlock_list);
    this.ivBack = this.rootView.findViewById(com.ixberel.media17.R.id.iv_back);
    this.ivAbout = this.rootView.findViewById(com.ixberel.media17.R.id.iv_about);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivateMessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new layout root rather than parent, which bind needs;
    // a non-null parent still supplies layout params.
    View root = inflater.inflate(2131493341, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivateMessageInfoBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it holds the id of the view that was not
    // found.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below, and reaching the
    // return means all twenty lookups succeeded. Because the lookups run in this order, a layout
    // missing two views reports only the earlier one.
    missingId: {
      id = 2131297465;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = 2131297708;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = 2131297709;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = 2131299004;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131299028;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131299306;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131300398;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = 2131300640;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131302070;
      TextImageView textImage = ViewBindings.findChildViewById(rootView, id);
      if (textImage == null) {
        break missingId;
      }

      id = 2131302459;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131302473;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131302474;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = 2131302475;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131302701;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131302703;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131302704;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131302705;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = 2131302717;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131302718;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of another type fails here
      // with ClassCastException rather than the missing-view error.
      return new DialogPrivateMessageInfoBinding((ConstraintLayout) rootView, group, topDivider,
          bottomDivider, avatarImage, badgeImage, contentLayout, overlayView, messageList,
          titleText, textImage, nameText, timeText, contentText, detailText, statusText, countText,
          hintText, actionText, footerText, dateText);
    }
    // getResourceName turns the failing id into its full resource name, so the message names the
    // view id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding is all-or-nothing: no instance is created when any required view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
