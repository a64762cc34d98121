/*
 * Binds the fragment_streamer_setting_thumbnail_cover layout, whose root is a RelativeLayout, to a
 * progress bar and a nested ItemHashtagPreviewBinding. inflate builds the tree and passes it to
 * bind, which requires both children and throws a NullPointerException naming the first one
 * absent. The second child is looked up under R.id.cover_preview_item.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentStreamerSettingThumbnailCoverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * It reuses the hashtag preview item binding, wrapped around the view found at
   * cover_preview_item.
   */
  @NonNull
  public final ItemHashtagPreviewBinding previewItem;

  private FragmentStreamerSettingThumbnailCoverBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull ItemHashtagPreviewBinding previewItem) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.previewItem = previewItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStreamerSettingThumbnailCoverBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; it is touched again only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_streamer_setting_thumbnail_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStreamerSettingThumbnailCoverBinding bind(@NonNull View rootView) {
    // The first missing child view ends the lookup and its ID is reported.
    int id;
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.cover_preview_item;
      View previewItem = ViewBindings.findChildViewById(rootView, id);
      if (previewItem == null) {
        break missingId;
      }
      // The included layout is bound as soon as its root view is found, and anything that nested
      // bind throws leaves this method directly.
      ItemHashtagPreviewBinding binding_previewItem = ItemHashtagPreviewBinding.bind(previewItem);

      // The cast requires the layout root to be a RelativeLayout, or a ClassCastException is
      // thrown here.
      return new FragmentStreamerSettingThumbnailCoverBinding((RelativeLayout) rootView, progressBar,
          binding_previewItem);
    }
    // id still holds whichever of the two IDs broke the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
