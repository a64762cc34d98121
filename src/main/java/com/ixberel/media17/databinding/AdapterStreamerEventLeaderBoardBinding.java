/*
 * Holds the seven child views of the adapter_streamer_event_leader_board layout as final fields: a
 * LinearLayout root with three images, one of them a CircleImageView, and four TextViews. inflate
 * creates the layout and passes its root to bind, which looks up badge_image, avatar_image,
 * rank_image, name_text, score_text, rank_text and time_text in that order. All seven must be
 * present before the private constructor runs; the first absent id stops the search and is
 * reported in a NullPointerException.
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
import com.ixberel.media17.view.CircleImageView;

public final class AdapterStreamerEventLeaderBoardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView badgeImage;

  /**
   * Typed as CircleImageView, so the view with the avatar_image id must be that class or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final ImageView rankImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final TextView timeText;

  private AdapterStreamerEventLeaderBoardBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView badgeImage, @NonNull CircleImageView avatarImage,
      @NonNull ImageView rankImage, @NonNull TextView nameText, @NonNull TextView scoreText,
      @NonNull TextView rankText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.badgeImage = badgeImage;
    this.avatarImage = avatarImage;
    this.rankImage = rankImage;
    this.nameText = nameText;
    this.scoreText = scoreText;
    this.rankText = rankText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterStreamerEventLeaderBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, using parent only for layout params, so the optional addView below
    // controls attachment.
    View root = inflater.inflate(R.layout.adapter_streamer_event_leader_board, parent, false);
    // parent must not be null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterStreamerEventLeaderBoardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.badge_image;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // Lookups stop at the first failure: if rank_image and time_text were both absent, id would
      // still hold rank_image and only that name would appear in the message.
      id = R.id.rank_image;
      ImageView rankImage = ViewBindings.findChildViewById(rootView, id);
      if (rankImage == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.score_text;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.rank_text;
      TextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view; the cast needs a LinearLayout root.
      return new AdapterStreamerEventLeaderBoardBinding((LinearLayout) rootView, badgeImage,
          avatarImage, rankImage, nameText, scoreText, rankText, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
