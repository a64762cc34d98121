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

public final class LeaderboardWatchTimeRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final LinearLayout extraLayout;

  private LeaderboardWatchTimeRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avatarImage, @NonNull ImageView badgeImage,
      @NonNull LinearLayout infoLayout, @NonNull TextView rankText, @NonNull TextView nameText,
      @NonNull TextView scoreText, @NonNull TextView timeText, @NonNull TextView countText,
      @NonNull LinearLayout extraLayout) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.infoLayout = infoLayout;
    this.rankText = rankText;
    this.nameText = nameText;
    this.scoreText = scoreText;
    this.timeText = timeText;
    this.countText = countText;
    this.extraLayout = extraLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeaderboardWatchTimeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent should stay false when a list or adapter adds the row itself, or the row
    // would be added twice; true needs a non-null parent.
    View root = inflater.inflate(2131494208, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeaderboardWatchTimeRowBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found
    int id;
    // The order of the lookups sets the reported id: if avatarImage exists but badgeImage does
    // not, the message names 2131299162 even if later views are also missing.
    missingId: {
      id = 2131299122;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131299162;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      // This id comes from the generated R class, not a literal, so it follows whatever value
      // R.id.layout is given when resources are built.
      id = R.id.layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      // Text fields are checked after the two images and infoLayout, so a missing text view is
      // reported only when those three are present.
      id = 2131299630;
      TextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      id = 2131302376;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131302608;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = 2131302642;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131302702;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // extraLayout is the last check; once it passes, the constructor receives all nine views
      // together.
      id = 2131302932;
      LinearLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraLayout == null) {
        break missingId;
      }

      // The root cast runs last, so a non-LinearLayout root throws ClassCastException only after
      // all nine children are found.
      return new LeaderboardWatchTimeRowBinding((LinearLayout) rootView, avatarImage, badgeImage,
          infoLayout, rankText, nameText, scoreText, timeText, countText, extraLayout);
    }
    // getResourceName converts the numeric id held in id into its resource name for the message,
    // and throws Resources.NotFoundException for an id the root's resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
