/*
 * Binds a comment-row layout with a LinearLayout root to its child views. bind requires a fixed
 * list of children in order. For most of them, a missing view breaks out of a labeled block, and
 * the error names the failed id. The last three lookups instead throw on the spot. The constructor
 * stores bind's results and then resolves three more views itself: fanLevelBadge by scanning the
 * root's direct children, and fillingView and levelTxtV through findViewById. Because body is the
 * root, and actionLayout and layout are found with the same id, several fields alias one view.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.incentive.superfan.view.FanLevelBadgeView;
import com.ixberel.media17.view.FeedTagTextView;
import com.ixberel.media17.view.border.BorderBackgroundView;

public final class NewLiveCommentRowBinding implements ViewBinding {
  @NonNull
  public final android.widget.TextView levelTxtV;

  @NonNull
  public final android.view.View fillingView;

  /**
   * Filled by the constructor's scan of root's direct children, not by bind; it stays null when no
   * direct child carries the fan_level_badge id.
   */
  @NonNull
  public final com.ixberel.media17.modules.incentive.superfan.view.FanLevelBadgeView fanLevelBadge;

  @NonNull
  private final LinearLayout root;

  @NonNull
  public final BorderBackgroundView border;

  /**
   * Same object as root, since bind casts the root view for both.
   */
  @NonNull
  public final LinearLayout body;

  @NonNull
  public final FanLevelBadgeView fanBadge;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView avatar;

  /**
   * Looked up with the same id as layout, so both fields hold the same view.
   */
  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final TextView label;

  @NonNull
  public final FeedTagTextView message;

  @NonNull
  public final FeedTagTextView reply;

  @NonNull
  public final TextView topRightMessage;

  @NonNull
  public final com.ixberel.media17.view.border.BorderBackgroundView backgroundV;

  @NonNull
  public final LinearLayout layout;

  private NewLiveCommentRowBinding(@NonNull LinearLayout root, @NonNull BorderBackgroundView border,
      @NonNull LinearLayout body, @NonNull FanLevelBadgeView fanBadge, @NonNull View divider,
      @NonNull ImageView avatar, @NonNull LinearLayout actionLayout, @NonNull TextView label,
      @NonNull FeedTagTextView message, @NonNull FeedTagTextView reply, @NonNull TextView topRightMessage, @NonNull com.ixberel.media17.view.border.BorderBackgroundView backgroundV, @NonNull LinearLayout layout) {
    this.root = root;
    this.border = border;
    this.body = body;
    this.fanBadge = fanBadge;
    this.divider = divider;
    this.avatar = avatar;
    this.actionLayout = actionLayout;
    this.label = label;
    this.message = message;
    this.reply = reply;
    this.topRightMessage = topRightMessage;
    this.backgroundV = backgroundV;
    this.layout = layout;
    // the row's own badge, not the inner view of the same id inside the other FanLevelBadgeView
    com.ixberel.media17.modules.incentive.superfan.view.FanLevelBadgeView badge = null;
    // Only direct children are checked, not deeper descendants. If several match, the last one
    // wins, and the cast throws ClassCastException if the matching child is not a
    // FanLevelBadgeView.
    for (int i = 0; i < root.getChildCount(); i++) {
      if (root.getChildAt(i).getId() == com.ixberel.media17.R.id.fan_level_badge) {
        badge = (com.ixberel.media17.modules.incentive.superfan.view.FanLevelBadgeView) root.getChildAt(i);
      }
    }
    this.fanLevelBadge = badge;
    // Both lookups search the whole tree with findViewById, root included, and neither is part of
    // bind's required views.
    this.fillingView = this.root.findViewById(com.ixberel.media17.R.id.filling_view);
    this.levelTxtV = this.root.findViewById(com.ixberel.media17.R.id.level_txt_v);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static NewLiveCommentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the row's own root comes back for bind; a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(2131494307, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewLiveCommentRowBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // Each null result from here to the reply lookup breaks out with id still set to the failed
    // view, and the code after the block names it in the exception.
    missingId: {
      id = 2131296606;
      BorderBackgroundView border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      // No lookup is needed, because body is the root view itself.
      LinearLayout body = (LinearLayout) rootView;

      id = 2131297977;
      FanLevelBadgeView fanBadge = ViewBindings.findChildViewById(rootView, id);
      if (fanBadge == null) {
        break missingId;
      }

      id = 2131298049;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131298305;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = 2131299605;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = com.ixberel.media17.R.id.message;
      FeedTagTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = 2131302147;
      FeedTagTextView reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      // From here on, each missing view throws immediately with a message built from its own id,
      // because id is not updated for these lookups.
      TextView topRightMessage = ViewBindings.findChildViewById(rootView, R.id.top_right_message);
      if (topRightMessage == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.top_right_message)));
      }
      com.ixberel.media17.view.border.BorderBackgroundView backgroundV = ViewBindings.findChildViewById(rootView, R.id.background_v);
      if (backgroundV == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.background_v)));
      }
      // Repeats the actionLayout lookup with the same id, so it returns the same view.
      LinearLayout layout = ViewBindings.findChildViewById(rootView, R.id.layout);
      if (layout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout)));
      }
      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new NewLiveCommentRowBinding((LinearLayout) rootView, border, body, fanBadge, divider,
          avatar, actionLayout, label, message, reply, topRightMessage, backgroundV, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
