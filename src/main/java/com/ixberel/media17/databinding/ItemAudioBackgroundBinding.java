/*
 * Binds the audio background item, a ConstraintLayout root with three images, a card, a progress
 * bar and a divider, plus five more views found by id in the constructor. inflate creates the tree
 * detached, optionally attaches it, and passes it to bind. bind verifies the six required children
 * in order and only then constructs the binding. The constructor then fills the remaining five
 * fields with findViewById on the root, so those lookups run on every construction and are not
 * part of bind's missing-id check.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ItemAudioBackgroundBinding implements ViewBinding {
  /**
   * This field and the four after it are set by findViewById in the constructor, not by bind, so
   * bind's missing-view exception never covers them.
   */
  @NonNull
  public final android.view.View selectedBorder;

  @NonNull
  public final android.view.View progress;

  @NonNull
  public final android.widget.ImageView imgUploading;

  @NonNull
  public final android.widget.ImageView imgBackground;

  @NonNull
  public final android.widget.ImageView imgAdd;


  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView overlayImage;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View divider;

  private ItemAudioBackgroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ImageView overlayImage,
      @NonNull ImageView thumbImage, @NonNull CardView cardView, @NonNull ProgressBar progressBar,
      @NonNull View divider) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.overlayImage = overlayImage;
    this.thumbImage = thumbImage;
    this.cardView = cardView;
    this.progressBar = progressBar;
    this.divider = divider;
    // These lookups search the subtree under rootView and run after the checked children are
    // stored; findViewById returns null rather than throwing when no view carries the id.
    this.imgAdd = this.rootView.findViewById(com.ixberel.media17.R.id.img_add);
    this.imgBackground = this.rootView.findViewById(com.ixberel.media17.R.id.img_background);
    this.imgUploading = this.rootView.findViewById(com.ixberel.media17.R.id.img_uploading);
    this.progress = this.rootView.findViewById(com.ixberel.media17.R.id.progress);
    this.selectedBorder = this.rootView.findViewById(com.ixberel.media17.R.id.selected_border);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; it receives the view solely through addView when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_audio_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioBackgroundBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // The iv_ prefixed ids map to fields without the prefix; the order of these checks decides
      // which id the exception reports first.
      id = R.id.iv_backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.iv_overlayImage;
      ImageView overlayImage = ViewBindings.findChildViewById(rootView, id);
      if (overlayImage == null) {
        break missingId;
      }

      id = R.id.iv_thumbImage;
      ImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      // The CardView field is read from the leftScrollCard id, and further down the divider is
      // read from topDivider.
      id = R.id.leftScrollCard;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new ItemAudioBackgroundBinding((ConstraintLayout) rootView, backgroundImage,
          overlayImage, thumbImage, cardView, progressBar, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
