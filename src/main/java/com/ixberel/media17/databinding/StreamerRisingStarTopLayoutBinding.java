/*
 * Holds direct references to the eleven child views of a ConstraintLayout root, found once by id
 * so callers don't repeat the lookups. The static bind is the only way to build it. It looks up
 * each child in a fixed order and passes them all to the private constructor. The first absent id
 * stops the search and raises a NullPointerException naming that id's resource. The caller must
 * hand bind a view that is already inflated.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Every field is final and set once in the constructor, so a binding always refers to the views of
 * the single root it was built from.
 */
public final class StreamerRisingStarTopLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView crownImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView levelImage;

  @NonNull
  public final ImageView rankImage;

  @NonNull
  public final TextView countText;

  /**
   * Private, so bind is the only way in. It stores the arguments without checking them and relies
   * on bind to pass only views it actually found.
   */
  private StreamerRisingStarTopLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline startGuideline, @NonNull Guideline endGuideline,
      @NonNull ImageView badgeImage, @NonNull ProgressBar progressBar,
      @NonNull ImageView iconImage, @NonNull ImageView coverImage, @NonNull ImageView crownImage,
      @NonNull TextView nameText, @NonNull ImageView levelImage, @NonNull ImageView rankImage,
      @NonNull TextView countText) {
    this.rootView = rootView;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.badgeImage = badgeImage;
    this.progressBar = progressBar;
    this.iconImage = iconImage;
    this.coverImage = coverImage;
    this.crownImage = crownImage;
    this.nameText = nameText;
    this.levelImage = levelImage;
    this.rankImage = rankImage;
    this.countText = countText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Searches the children of an already inflated root for each id. rootView itself must be a
   * ConstraintLayout, or the cast at the end throws ClassCastException after every lookup has
   * succeeded.
   */
  @NonNull
  public static StreamerRisingStarTopLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still holding the missing view's id.
    int id;
    missingId: {
      // The lookup order decides which id is reported: if both guidelines are absent, the error
      // names startGuideline because it is checked first.
      id = R.id.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.badgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.crownImage;
      ImageView crownImage = ViewBindings.findChildViewById(rootView, id);
      if (crownImage == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.levelImage;
      ImageView levelImage = ViewBindings.findChildViewById(rootView, id);
      if (levelImage == null) {
        break missingId;
      }

      id = R.id.rankImage;
      ImageView rankImage = ViewBindings.findChildViewById(rootView, id);
      if (rankImage == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view; the cast of rootView happens here,
      // after the searches rather than before them.
      return new StreamerRisingStarTopLayoutBinding((ConstraintLayout) rootView, startGuideline,
          endGuideline, badgeImage, progressBar, iconImage, coverImage, crownImage, nameText,
          levelImage, rankImage, countText);
    }
    // getResourceName turns the numeric id into a package:type/name string, so the message names
    // the view instead of printing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
