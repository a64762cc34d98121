/*
 * Binds the archive player's bottom layer, a ConstraintLayout holding an image, a guideline, a
 * progress bar and the archive video view, into four typed final fields. bindView looks up each
 * child by id in order and throws a NullPointerException naming the first id that returns null.
 * Otherwise it casts the root and calls the private constructor, so a binding exists only when all
 * four views were found.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.archive.view.LiveStreamArchiveVideoView;

public final class ViewArchivePlayerBottomLayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LiveStreamArchiveVideoView videoView;

  /**
   * Private and lookup-free; bindView is the only caller and passes only views it has checked for
   * null.
   */
  private ViewArchivePlayerBottomLayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull Guideline guideline, @NonNull ProgressBar progressBar,
      @NonNull LiveStreamArchiveVideoView videoView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.guideline = guideline;
    this.progressBar = progressBar;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that was passed to bindView.
    return rootView;
  }

  @NonNull
  public static ViewArchivePlayerBottomLayerBinding bindView(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view reports its own resource name.
    int id;
    // Every failing lookup breaks to the throw after this block; the block itself ends only
    // through its return.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.image_view);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.video_view;
      LiveStreamArchiveVideoView videoView = ViewBindings.findChildViewById(rootView, R.id.video_view);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view message.
      return new ViewArchivePlayerBottomLayerBinding((ConstraintLayout) rootView, imageView,
          guideline, progressBar, videoView);
    }
    // id still holds the value set just before the failing lookup, so the message names the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
