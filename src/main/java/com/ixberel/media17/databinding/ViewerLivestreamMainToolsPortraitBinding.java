/*
 * Binds the portrait livestream tool layout to typed view fields. inflate builds the tree from
 * R.layout.viewer_livestream_main_tools_portrait and hands its root to bind. bind looks up each
 * required child by id in a fixed order and passes them all to the private constructor. After that
 * the object only stores final references and returns the root LinearLayout from getRoot. The
 * first id that cannot be found ends binding with a NullPointerException naming that resource, so
 * an instance exists only when every lookup succeeded.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.view.floatingactionbutton.FloatingActionButton;
import com.ixberel.media17.view.floatingactionbutton.FloatingActionsMenu;
import com.ixberel.ui.view.feedback.FeedbackImageView;

public final class ViewerLivestreamMainToolsPortraitBinding implements ViewBinding {
  /**
   * Root of the bound tree as returned by getRoot; bind passes the same LinearLayout here and to
   * shareHitLayout, so both fields refer to one object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FeedbackImageView feedButton;

  @NonNull
  public final FeedbackImageView followButton;

  @NonNull
  public final FeedbackImageView infoButton;

  @NonNull
  public final ImageView minAppButton;

  @NonNull
  public final Space spaceSetMinView;

  @NonNull
  public final RelativeLayout rlLivestreamMainToolsPortrait;

  @NonNull
  public final FrameLayout layoutNewFeatureHintDark;

  @NonNull
  public final FloatingActionsMenu plusButton;

  @NonNull
  public final FeedbackImageView shareButton;

  @NonNull
  public final FloatingActionButton shareFacebookBut;

  /**
   * Not found by id like the other fields: it is the root view cast to LinearLayout, so changes
   * made through it apply to the whole bound tree.
   */
  @NonNull
  public final LinearLayout shareHitLayout;

  @NonNull
  public final FloatingActionButton shareInstalUrlButton;

  @NonNull
  public final FloatingActionButton shareLineBut;

  @NonNull
  public final FeedbackImageView shareMoreBut;

  @NonNull
  public final ImageView shareMoreFlag;

  @NonNull
  public final FloatingActionButton shareMsgBut;

  @NonNull
  public final FeedbackImageView toggleButton;

  @NonNull
  public final FloatingActionButton shareTwitterBut;

  /**
   * Private so that instances come only from bind, which has already checked every child argument
   * for null before calling; the constructor just stores them.
   */
  private ViewerLivestreamMainToolsPortraitBinding(@NonNull LinearLayout rootView,
      @NonNull FeedbackImageView feedButton, @NonNull FeedbackImageView followButton,
      @NonNull FeedbackImageView infoButton, @NonNull ImageView minAppButton,
      @NonNull Space spaceSetMinView, @NonNull RelativeLayout rlLivestreamMainToolsPortrait,
      @NonNull FrameLayout layoutNewFeatureHintDark, @NonNull FloatingActionsMenu plusButton,
      @NonNull FeedbackImageView shareButton, @NonNull FloatingActionButton shareFacebookBut,
      @NonNull LinearLayout shareHitLayout, @NonNull FloatingActionButton shareInstalUrlButton,
      @NonNull FloatingActionButton shareLineBut, @NonNull FeedbackImageView shareMoreBut,
      @NonNull ImageView shareMoreFlag, @NonNull FloatingActionButton shareMsgBut,
      @NonNull FeedbackImageView toggleButton, @NonNull FloatingActionButton shareTwitterBut) {
    this.rootView = rootView;
    this.feedButton = feedButton;
    this.followButton = followButton;
    this.infoButton = infoButton;
    this.minAppButton = minAppButton;
    this.spaceSetMinView = spaceSetMinView;
    this.rlLivestreamMainToolsPortrait = rlLivestreamMainToolsPortrait;
    this.layoutNewFeatureHintDark = layoutNewFeatureHintDark;
    this.plusButton = plusButton;
    this.shareButton = shareButton;
    this.shareFacebookBut = shareFacebookBut;
    this.shareHitLayout = shareHitLayout;
    this.shareInstalUrlButton = shareInstalUrlButton;
    this.shareLineBut = shareLineBut;
    this.shareMoreBut = shareMoreBut;
    this.shareMoreFlag = shareMoreFlag;
    this.shareMsgBut = shareMsgBut;
    this.toggleButton = toggleButton;
    this.shareTwitterBut = shareTwitterBut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated with attach set to false, so parent only supplies layout params for the
   * root, and the root is then added by hand when attachToParent is true. A null parent with
   * attachToParent true makes parent.addView throw NullPointerException. Because addView runs
   * before bind, a bind failure still leaves the root added to parent.
   */
  @NonNull
  public static ViewerLivestreamMainToolsPortraitBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewer_livestream_main_tools_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout holding every required id. The cast to LinearLayout happens
   * only after the first ten lookups succeed, so a wrong root type with a missing feed_button
   * reports the missing id, not a ClassCastException.
   */
  @NonNull
  public static ViewerLivestreamMainToolsPortraitBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id that was not found for
    // the error message.
    int id;
    // Labeled block: success returns from inside it, and any break skips the constructor and falls
    // through to the exception below.
    missingId: {
      id = R.id.feed_button;
      // findChildViewById searches beneath the root and returns null if no view has this id; the
      // result is cast to the declared variable type, so a view of another class raises
      // ClassCastException instead of reaching the null check.
      FeedbackImageView feedButton = ViewBindings.findChildViewById(rootView, id);
      if (feedButton == null) {
        break missingId;
      }

      id = R.id.follow_button;
      FeedbackImageView followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.info_button;
      FeedbackImageView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.min_app_button;
      ImageView minAppButton = ViewBindings.findChildViewById(rootView, id);
      if (minAppButton == null) {
        break missingId;
      }

      id = R.id.space_set_min_view;
      Space spaceSetMinView = ViewBindings.findChildViewById(rootView, id);
      if (spaceSetMinView == null) {
        break missingId;
      }

      id = R.id.rl_livestream_main_tools_portrait;
      RelativeLayout rlLivestreamMainToolsPortrait = ViewBindings.findChildViewById(rootView, id);
      if (rlLivestreamMainToolsPortrait == null) {
        break missingId;
      }

      id = R.id.layout_new_feature_hint_dark;
      FrameLayout layoutNewFeatureHintDark = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewFeatureHintDark == null) {
        break missingId;
      }

      id = R.id.plusButton;
      FloatingActionsMenu plusButton = ViewBindings.findChildViewById(rootView, id);
      if (plusButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      FeedbackImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.share_facebook_but;
      FloatingActionButton shareFacebookBut = ViewBindings.findChildViewById(rootView, id);
      if (shareFacebookBut == null) {
        break missingId;
      }

      // The root view itself serves as this layout.
      LinearLayout shareHitLayout = (LinearLayout) rootView;

      id = R.id.share_instal_url_button;
      FloatingActionButton shareInstalUrlButton = ViewBindings.findChildViewById(rootView, id);
      if (shareInstalUrlButton == null) {
        break missingId;
      }

      id = R.id.share_line_but;
      FloatingActionButton shareLineBut = ViewBindings.findChildViewById(rootView, id);
      if (shareLineBut == null) {
        break missingId;
      }

      id = R.id.share_more_but;
      FeedbackImageView shareMoreBut = ViewBindings.findChildViewById(rootView, id);
      if (shareMoreBut == null) {
        break missingId;
      }

      id = R.id.share_more_flag;
      ImageView shareMoreFlag = ViewBindings.findChildViewById(rootView, id);
      if (shareMoreFlag == null) {
        break missingId;
      }

      id = R.id.share_msg_but;
      FloatingActionButton shareMsgBut = ViewBindings.findChildViewById(rootView, id);
      if (shareMsgBut == null) {
        break missingId;
      }

      id = R.id.toggle_button;
      FeedbackImageView toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      id = R.id.share_twitter_but;
      FloatingActionButton shareTwitterBut = ViewBindings.findChildViewById(rootView, id);
      if (shareTwitterBut == null) {
        break missingId;
      }

      // rootView is cast once above and passed twice, filling both the private root and the
      // shareHitLayout field.
      return new ViewerLivestreamMainToolsPortraitBinding(shareHitLayout, feedButton,
          followButton, infoButton, minAppButton, spaceSetMinView, rlLivestreamMainToolsPortrait,
          layoutNewFeatureHintDark, plusButton, shareButton, shareFacebookBut, shareHitLayout,
          shareInstalUrlButton, shareLineBut, shareMoreBut, shareMoreFlag, shareMsgBut, toggleButton,
          shareTwitterBut);
    }
    // getResourceName turns the int id into its package:type/entry name, so a missing
    // follow_button is reported by name rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
