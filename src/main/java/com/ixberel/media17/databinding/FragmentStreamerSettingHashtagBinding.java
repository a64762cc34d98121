/*
 * Gives typed access to the views of the fragment_streamer_setting_hashtag layout. inflate creates
 * the tree and passes its root to bind, which checks seventeen children in order. Along the way
 * bind wraps the preview_item child in its own ItemHashtagPreviewBinding, and only then does it
 * call the private constructor. That constructor also looks up five more views by findViewById on
 * the root without any check, so those fields are null when their IDs are absent from the tree. A
 * failure in bind's own lookups is reported as a NullPointerException that names the first missing
 * ID.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentStreamerSettingHashtagBinding implements ViewBinding {
  /**
   * This field and the four after it are found by findViewById in the constructor, outside bind's
   * checks, so nothing verifies that they exist.
   */
  @NonNull
  public final android.widget.TextView tvDoneButton;

  @NonNull
  public final android.widget.TextView tvCancelButton;

  @NonNull
  public final android.widget.ImageView secondImage;

  /**
   * findViewById's generic result is cast to LinearLayout on assignment, so a view of another type
   * under ll_hashtag_preview throws a ClassCastException when the binding is constructed.
   */
  @NonNull
  public final android.widget.LinearLayout llHashtagPreview;

  @NonNull
  public final android.widget.FrameLayout flEditRegion;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ItemHashtagPreviewBinding previewItem;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView hashtagList;

  @NonNull
  public final RecyclerView suggestionList;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView actionText;

  private FragmentStreamerSettingHashtagBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull FrameLayout previewContainer,
      @NonNull FrameLayout loadingContainer, @NonNull TextView emptyText,
      @NonNull ItemHashtagPreviewBinding previewItem, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView hashtagList, @NonNull RecyclerView suggestionList,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView countText, @NonNull ImageView iconImage,
      @NonNull TextView nameText, @NonNull TextView descriptionText, @NonNull ImageView arrowImage,
      @NonNull TextView actionText) {
    this.rootView = rootView;
    this.divider = divider;
    this.previewContainer = previewContainer;
    this.loadingContainer = loadingContainer;
    this.emptyText = emptyText;
    this.previewItem = previewItem;
    this.progressBar = progressBar;
    this.hashtagList = hashtagList;
    this.suggestionList = suggestionList;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.iconImage = iconImage;
    this.nameText = nameText;
    this.descriptionText = descriptionText;
    this.arrowImage = arrowImage;
    this.actionText = actionText;
    // These calls run after rootView is assigned, because they search from it, and after every
    // checked field is already set.
    this.flEditRegion = this.rootView.findViewById(com.ixberel.media17.R.id.fl_edit_region);
    this.llHashtagPreview = this.rootView.findViewById(com.ixberel.media17.R.id.ll_hashtag_preview);
    this.secondImage = this.rootView.findViewById(com.ixberel.media17.R.id.second_image);
    this.tvCancelButton = this.rootView.findViewById(com.ixberel.media17.R.id.tv_cancel_button);
    this.tvDoneButton = this.rootView.findViewById(com.ixberel.media17.R.id.tv_done_button);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStreamerSettingHashtagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params from parent, while the
    // addView below decides whether it is actually attached; parent is used only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_streamer_setting_hashtag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both paths end in bind, so the same required-view checks apply to an attached root and a
    // detached one.
    return bind(root);
  }

  @NonNull
  public static FragmentStreamerSettingHashtagBinding bind(@NonNull View rootView) {
    // The first missing child view ends the lookup and its ID is reported.
    int id;
    // A break leaves this labeled block with id set to the ID just tried, so the error message
    // below names the first view that was not found.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.preview_container;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.preview_item;
      // It is fetched as a plain View because this class uses it only as the root for the nested
      // binding built next.
      View previewItem = ViewBindings.findChildViewById(rootView, id);
      if (previewItem == null) {
        break missingId;
      }
      // The nested bind call sits outside the labeled-block checks, so anything it throws leaves
      // this method directly, and the lookups after it do not run.
      ItemHashtagPreviewBinding binding_previewItem = ItemHashtagPreviewBinding.bind(previewItem);

      id = R.id.hashtag_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.hashtag_list;
      RecyclerView hashtagList = ViewBindings.findChildViewById(rootView, id);
      if (hashtagList == null) {
        break missingId;
      }

      id = R.id.suggestion_list;
      RecyclerView suggestionList = ViewBindings.findChildViewById(rootView, id);
      if (suggestionList == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.arrow_image;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.action_text;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; the arguments must keep the
      // constructor's order, since many share the types TextView and ImageView and a swap would
      // still compile.
      return new FragmentStreamerSettingHashtagBinding((ConstraintLayout) rootView, divider,
          previewContainer, loadingContainer, emptyText, binding_previewItem, progressBar,
          hashtagList, suggestionList, contentLayout, titleText, subtitleText, countText, iconImage,
          nameText, descriptionText, arrowImage, actionText);
    }
    // getResourceName gives package:type/entry, for example "com.ixberel.media17:id/divider"
    // when the divider is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so no caller ever holds a binding with one of
    // its checked fields missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
