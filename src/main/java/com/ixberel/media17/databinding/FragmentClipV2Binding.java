/*
 * Wraps an inflated clip screen layout in an object whose fields point at its child views, so
 * callers use fields instead of repeated id lookups. inflate builds the view tree and hands its
 * root to bind. bind looks up each required child by id, stops at the first one it cannot find and
 * throws with that id's resource name; otherwise it passes every found view to the private
 * constructor. The constructor stores those views, then fills a second group of fields by
 * searching from the root with findViewById, without bind's missing-view check. The root must be a
 * ConstraintLayout, because bind casts it to that type.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.view.CircleImageView;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

public final class FragmentClipV2Binding implements ViewBinding {
  /**
   * Fields from here down to avatarImage are assigned in the constructor by findViewById on the
   * root, after the required views are stored. bind neither looks these up nor checks them, so
   * they never trigger its exception.
   */
  @NonNull
  public final android.widget.ImageView videoPreview;

  @NonNull
  public final android.view.View videoAction;

  @NonNull
  public final android.widget.TextView usernameText;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView timeText;

  @NonNull
  public final android.widget.TextView subtitleText;

  @NonNull
  public final android.widget.ImageView shareImage;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final android.widget.ImageView playImage;

  @NonNull
  public final android.widget.TextView nameText;

  @NonNull
  public final android.widget.ImageView moreImage;

  @NonNull
  public final android.widget.ImageView likeImage;

  @NonNull
  public final android.widget.TextView countText;

  @NonNull
  public final android.widget.ImageView clipUserProfilePicture;

  @NonNull
  public final android.view.View clipUserLiveCircle;

  @NonNull
  public final android.view.View clipUserFollowIconBg;

  @NonNull
  public final android.widget.ImageView clipUserFollowIcon;

  @NonNull
  public final android.widget.FrameLayout clipUserFollowAnimationFrame;

  @NonNull
  public final android.view.View clipPlay;

  @NonNull
  public final android.widget.FrameLayout clipLikeAnimationFrame;

  @NonNull
  public final android.widget.ImageView avatarImage;

  /**
   * The root of the bound tree, kept private and handed out only through getRoot, which returns
   * this same instance on every call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields from here to videoView are the views bind requires; each one reaches the constructor
   * only after bind has found it under the root.
   */
  @NonNull
  public final LinearLayout askViewer;

  @NonNull
  public final TextView authorFollowAction;

  @NonNull
  public final TextView authorSubTitle;

  @NonNull
  public final ImageView authorThumbnail;

  @NonNull
  public final TextView authorTitle;

  /**
   * Holds the root itself rather than a child, because bind sets it by casting the root; it is the
   * same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout authorZone;

  @NonNull
  public final TextView published;

  @NonNull
  public final ImageView more;

  @NonNull
  public final FrameLayout playerFrame;

  @NonNull
  public final ConstraintLayout previewFooterZone;

  @NonNull
  public final TextView sendCount;

  @NonNull
  public final ImageView sendGiftImageview;

  @NonNull
  public final ImageView sendMessageImageview;

  @NonNull
  public final ImageView shareImageview;

  @NonNull
  public final ImageView videoPlay;

  @NonNull
  public final FrameLayout videoPlayerFrame;

  @NonNull
  public final ImageView videoPlayerPause;

  @NonNull
  public final ImageView videoPlayerSpeaker;

  @NonNull
  public final ImageView videoPlayerX;

  @NonNull
  public final ConstraintLayout videoPreviewFooterZone;

  @NonNull
  public final CircleImageView videoThumbnail;

  @NonNull
  public final TextView videoThmbnailTitle;

  @NonNull
  public final FrameLayout viewerOptions;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView viewImage;

  @NonNull
  public final ProgressBar viewProgress;

  @NonNull
  public final IjkVideoView videoView;

  /**
   * Takes every required view in the order bind passes them. Many neighbouring parameters share a
   * type, so swapping two would still compile but would wire fields to the wrong views.
   */
  private FragmentClipV2Binding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout askViewer,
      @NonNull TextView authorFollowAction, @NonNull TextView authorSubTitle,
      @NonNull ImageView authorThumbnail, @NonNull TextView authorTitle, @NonNull ConstraintLayout authorZone,
      @NonNull TextView published, @NonNull ImageView more, @NonNull FrameLayout playerFrame,
      @NonNull ConstraintLayout previewFooterZone, @NonNull TextView sendCount,
      @NonNull ImageView sendGiftImageview, @NonNull ImageView sendMessageImageview,
      @NonNull ImageView shareImageview, @NonNull ImageView videoPlay,
      @NonNull FrameLayout videoPlayerFrame, @NonNull ImageView videoPlayerPause,
      @NonNull ImageView videoPlayerSpeaker, @NonNull ImageView videoPlayerX,
      @NonNull ConstraintLayout videoPreviewFooterZone, @NonNull CircleImageView videoThumbnail,
      @NonNull TextView videoThmbnailTitle, @NonNull FrameLayout viewerOptions, @NonNull View dividerView,
      @NonNull ImageView viewImage, @NonNull ProgressBar viewProgress,
      @NonNull IjkVideoView videoView) {
    // rootView must be assigned first, because every findViewById below searches from
    // this.rootView.
    this.rootView = rootView;
    this.askViewer = askViewer;
    this.authorFollowAction = authorFollowAction;
    this.authorSubTitle = authorSubTitle;
    this.authorThumbnail = authorThumbnail;
    this.authorTitle = authorTitle;
    this.authorZone = authorZone;
    this.published = published;
    this.more = more;
    this.playerFrame = playerFrame;
    this.previewFooterZone = previewFooterZone;
    this.sendCount = sendCount;
    this.sendGiftImageview = sendGiftImageview;
    this.sendMessageImageview = sendMessageImageview;
    this.shareImageview = shareImageview;
    this.videoPlay = videoPlay;
    this.videoPlayerFrame = videoPlayerFrame;
    this.videoPlayerPause = videoPlayerPause;
    this.videoPlayerSpeaker = videoPlayerSpeaker;
    this.videoPlayerX = videoPlayerX;
    this.videoPreviewFooterZone = videoPreviewFooterZone;
    this.videoThumbnail = videoThumbnail;
    this.videoThmbnailTitle = videoThmbnailTitle;
    this.viewerOptions = viewerOptions;
    this.dividerView = dividerView;
    this.viewImage = viewImage;
    this.viewProgress = viewProgress;
    this.videoView = videoView;
    // findViewById searches the root and everything beneath it, and returns null for an id that is
    // not present. Unlike bind's checks, nothing here stops on a miss, and each lookup is
    // independent, so the order of these lines does not matter.
    this.avatarImage = this.rootView.findViewById(com.ixberel.media17.R.id.avatar_image);
    this.clipLikeAnimationFrame = this.rootView.findViewById(com.ixberel.media17.R.id.clip_like_animation_frame);
    this.clipPlay = this.rootView.findViewById(com.ixberel.media17.R.id.clip_play);
    this.clipUserFollowAnimationFrame = this.rootView.findViewById(com.ixberel.media17.R.id.clip_user_follow_animation_frame);
    this.clipUserFollowIcon = this.rootView.findViewById(com.ixberel.media17.R.id.clip_user_follow_icon);
    this.clipUserFollowIconBg = this.rootView.findViewById(com.ixberel.media17.R.id.clip_user_follow_icon_bg);
    this.clipUserLiveCircle = this.rootView.findViewById(com.ixberel.media17.R.id.clip_user_live_circle);
    this.clipUserProfilePicture = this.rootView.findViewById(com.ixberel.media17.R.id.clip_user_profile_picture);
    this.countText = this.rootView.findViewById(com.ixberel.media17.R.id.count_text);
    this.likeImage = this.rootView.findViewById(com.ixberel.media17.R.id.like_image);
    this.moreImage = this.rootView.findViewById(com.ixberel.media17.R.id.more_image);
    this.nameText = this.rootView.findViewById(com.ixberel.media17.R.id.name_text);
    this.playImage = this.rootView.findViewById(com.ixberel.media17.R.id.play_image);
    this.progressBar = this.rootView.findViewById(com.ixberel.media17.R.id.progress_bar);
    this.shareImage = this.rootView.findViewById(com.ixberel.media17.R.id.share_image);
    this.subtitleText = this.rootView.findViewById(com.ixberel.media17.R.id.subtitle_text);
    this.timeText = this.rootView.findViewById(com.ixberel.media17.R.id.time_text);
    this.titleText = this.rootView.findViewById(com.ixberel.media17.R.id.title_text);
    this.usernameText = this.rootView.findViewById(com.ixberel.media17.R.id.username_text);
    this.videoAction = this.rootView.findViewById(com.ixberel.media17.R.id.video_action);
    this.videoPreview = this.rootView.findViewById(com.ixberel.media17.R.id.video_preview);
  }

  /**
   * Satisfies ViewBinding by returning the stored root: the same view that was inflated here or
   * passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one step, so a missing required view surfaces here as
   * bind's exception.
   */
  @NonNull
  public static FragmentClipV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root rather than the parent, which is
    // what bind needs. A non-null parent is still used to derive layout parameters for that root.
    View root = inflater.inflate(2131493446, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly; with false, a null parent is allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, but the child lookups search only beneath root, so
    // they do not depend on whether it is attached.
    return bind(root);
  }

  /**
   * Works on any already inflated view that meets two conditions. The root must be a ViewGroup
   * whose descendants carry every required id, and it must be a ConstraintLayout for the casts. A
   * plain View root makes the first lookup return null, so the exception names the first id.
   */
  @NonNull
  public static FragmentClipV2Binding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the exception can name it.
    int id;
    // Example: if askViewer is found but authorFollowAction is not, id still holds the value
    // assigned just before that lookup. The break skips every later lookup and the return, and
    // control reaches the resource-name lookup with that id. Because the lookups run in this fixed
    // order, only the first absent view is reported, even when several are missing.
    missingId: {
      id = 2131297180;
      // findChildViewById searches the root's descendants, not the root itself. Its generic result
      // is cast to the declared variable type, so a view with this id but another class throws
      // ClassCastException instead of taking the missing-view path.
      LinearLayout askViewer = ViewBindings.findChildViewById(rootView, id);
      if (askViewer == null) {
        break missingId;
      }

      id = 2131297181;
      TextView authorFollowAction = ViewBindings.findChildViewById(rootView, id);
      if (authorFollowAction == null) {
        break missingId;
      }

      id = 2131297183;
      TextView authorSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (authorSubTitle == null) {
        break missingId;
      }

      id = 2131297184;
      ImageView authorThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (authorThumbnail == null) {
        break missingId;
      }

      id = 2131297185;
      TextView authorTitle = ViewBindings.findChildViewById(rootView, id);
      if (authorTitle == null) {
        break missingId;
      }

      // Not a lookup: the root itself is cast and used, so there is no null check. A root that is
      // not a ConstraintLayout throws ClassCastException here, before the remaining ids are
      // checked.
      ConstraintLayout authorZone = (ConstraintLayout) rootView;

      id = 2131297187;
      TextView published = ViewBindings.findChildViewById(rootView, id);
      if (published == null) {
        break missingId;
      }

      id = 2131297192;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = 2131297193;
      FrameLayout playerFrame = ViewBindings.findChildViewById(rootView, id);
      if (playerFrame == null) {
        break missingId;
      }

      id = 2131297194;
      ConstraintLayout previewFooterZone = ViewBindings.findChildViewById(rootView, id);
      if (previewFooterZone == null) {
        break missingId;
      }

      id = 2131297195;
      TextView sendCount = ViewBindings.findChildViewById(rootView, id);
      if (sendCount == null) {
        break missingId;
      }

      id = 2131297197;
      ImageView sendGiftImageview = ViewBindings.findChildViewById(rootView, id);
      if (sendGiftImageview == null) {
        break missingId;
      }

      id = 2131297198;
      ImageView sendMessageImageview = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageImageview == null) {
        break missingId;
      }

      id = 2131297199;
      ImageView shareImageview = ViewBindings.findChildViewById(rootView, id);
      if (shareImageview == null) {
        break missingId;
      }

      id = 2131297200;
      ImageView videoPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoPlay == null) {
        break missingId;
      }

      id = 2131297205;
      FrameLayout videoPlayerFrame = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerFrame == null) {
        break missingId;
      }

      id = 2131297206;
      ImageView videoPlayerPause = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerPause == null) {
        break missingId;
      }

      id = 2131297207;
      ImageView videoPlayerSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerSpeaker == null) {
        break missingId;
      }

      id = 2131297208;
      ImageView videoPlayerX = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerX == null) {
        break missingId;
      }

      id = 2131297209;
      ConstraintLayout videoPreviewFooterZone = ViewBindings.findChildViewById(rootView, id);
      if (videoPreviewFooterZone == null) {
        break missingId;
      }

      id = 2131297210;
      CircleImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      id = 2131297212;
      TextView videoThmbnailTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoThmbnailTitle == null) {
        break missingId;
      }

      id = 2131302107;
      FrameLayout viewerOptions = ViewBindings.findChildViewById(rootView, id);
      if (viewerOptions == null) {
        break missingId;
      }

      id = 2131303015;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131303033;
      ImageView viewImage = ViewBindings.findChildViewById(rootView, id);
      if (viewImage == null) {
        break missingId;
      }

      id = 2131303034;
      ProgressBar viewProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewProgress == null) {
        break missingId;
      }

      id = 2131303038;
      IjkVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The root is cast again for the
      // constructor's first parameter, the same cast authorZone already passed.
      return new FragmentClipV2Binding((ConstraintLayout) rootView, askViewer, authorFollowAction,
          authorSubTitle, authorThumbnail, authorTitle, authorZone, published, more, playerFrame,
          previewFooterZone, sendCount, sendGiftImageview, sendMessageImageview, shareImageview,
          videoPlay, videoPlayerFrame, videoPlayerPause, videoPlayerSpeaker, videoPlayerX,
          videoPreviewFooterZone, videoThumbnail, videoThmbnailTitle, viewerOptions, dividerView,
          viewImage, viewProgress, videoView);
    }
    // getResourceName turns the id into its full package:type/entry name. If the id is not defined
    // in these resources, it throws Resources.NotFoundException instead of producing the message
    // below.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the resource name rather than the raw number, so the absent
    // view can be located in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
