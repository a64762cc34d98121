/*
 * Binds one row rooted in a LinearLayout, collecting images, inner layouts, TextViews and a
 * CircleImageView into typed fields. inflate builds the row without attaching it, optionally adds
 * it to the parent, and hands it to bind. bind checks eleven children in a fixed order and stops
 * at the first one missing, throwing NullPointerException with that id's resource name. On success
 * it calls the constructor, which stores the eleven views and then runs three more findViewById
 * lookups of its own.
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

public final class PresentBoardRowBinding implements ViewBinding {
  /**
   * Declared as a plain View. Like pic and layout, it is filled by a findViewById call in the
   * constructor, not by bind.
   */
  @NonNull
  public final android.view.View verifie;

  @NonNull
  public final android.widget.ImageView pic;

  @NonNull
  public final android.view.View layout;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final TextView valueText;

  /**
   * The parameter order differs from the field order: nameText comes before iconImage, and
   * badgeImage comes last. The call in bind must pass arguments in exactly this order, and because
   * several parameters share a type, a swap would still compile.
   */
  private PresentBoardRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowImage,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout infoLayout,
      @NonNull TextView nameText, @NonNull ImageView iconImage, @NonNull TextView levelText,
      @NonNull TextView rankText, @NonNull TextView scoreText, @NonNull CircleImageView avatarView,
      @NonNull TextView valueText, @NonNull ImageView badgeImage) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.badgeImage = badgeImage;
    this.contentLayout = contentLayout;
    this.infoLayout = infoLayout;
    this.avatarView = avatarView;
    this.iconImage = iconImage;
    this.levelText = levelText;
    this.nameText = nameText;
    this.rankText = rankText;
    this.scoreText = scoreText;
    this.valueText = valueText;
    // These lookups run on the root after all the views checked by bind are stored, so bind's
    // missing-id check does not cover them. layout uses the same R.id.layout that bind resolves
    // into contentLayout.
    this.layout = this.rootView.findViewById(com.ixberel.media17.R.id.layout);
    this.pic = this.rootView.findViewById(com.ixberel.media17.R.id.pic);
    this.verifie = this.rootView.findViewById(com.ixberel.media17.R.id.verifie);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresentBoardRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the row root, which bind then casts
    // to LinearLayout.
    View root = inflater.inflate(2131494383, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresentBoardRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131299188;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      // This lookup uses the R.id constant rather than a literal, but a miss still reports through
      // the same labeled block.
      id = R.id.layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131299435;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = 2131299630;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131299839;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131300100;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = 2131300244;
      TextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      id = 2131300288;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = 2131300418;
      CircleImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = 2131302376;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = 2131303003;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view. The root cast requires the layout's
      // root to be a LinearLayout.
      return new PresentBoardRowBinding((LinearLayout) rootView, arrowImage, contentLayout,
          infoLayout, nameText, iconImage, levelText, rankText, scoreText, avatarView, valueText,
          badgeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
