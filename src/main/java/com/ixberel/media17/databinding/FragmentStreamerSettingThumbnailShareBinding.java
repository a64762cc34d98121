/*
 * Holds typed references to the fragment_streamer_setting_thumbnail_share layout, a RelativeLayout
 * root with fourteen required children. inflate creates the tree and hands it to bind. bind looks
 * the children up one at a time and stops at the first missing one with a NullPointerException
 * that names it. The private constructor stores them only when all fourteen exist, and it does no
 * further lookups, so every field is set once an instance is built.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentStreamerSettingThumbnailShareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * It is found under R.id.progress_bar.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * It is found under R.id.share_content_layout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * The three icon fields are typed as AppCompatImageView, so a plain ImageView under these IDs
   * would fail the implicit cast in bind with a ClassCastException.
   */
  @NonNull
  public final AppCompatImageView iconFirst;

  @NonNull
  public final AppCompatImageView iconSecond;

  @NonNull
  public final AppCompatImageView iconThird;

  /**
   * The four label fields map in order to label_first through label_fourth.
   */
  @NonNull
  public final TextView labelFirst;

  @NonNull
  public final TextView labelSecond;

  @NonNull
  public final TextView labelThird;

  @NonNull
  public final TextView labelFourth;

  /**
   * This and tagView2 come from R.id.tag_view1 and R.id.tag_view2.
   */
  @NonNull
  public final TextView tagView1;

  @NonNull
  public final TextView tagView2;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView iv17Logo;

  /**
   * It only stores what bind resolved; unlike the change-thumbnail and hashtag bindings, it makes
   * no findViewById calls of its own.
   */
  private FragmentStreamerSettingThumbnailShareBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatImageView iconFirst, @NonNull AppCompatImageView iconSecond,
      @NonNull AppCompatImageView iconThird, @NonNull TextView labelFirst,
      @NonNull TextView labelSecond, @NonNull TextView labelThird, @NonNull TextView labelFourth,
      @NonNull TextView tagView1, @NonNull TextView tagView2, @NonNull TextView nameView,
      @NonNull ImageView imageView, @NonNull ImageView iv17Logo) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.labelThird = labelThird;
    this.labelFourth = labelFourth;
    this.tagView1 = tagView1;
    this.tagView2 = tagView2;
    this.nameView = nameView;
    this.imageView = imageView;
    this.iv17Logo = iv17Logo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStreamerSettingThumbnailShareBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent; the
    // addView below attaches it only when asked, and only then is parent dereferenced.
    View root = inflater.inflate(R.layout.fragment_streamer_setting_thumbnail_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root in both cases, so a missing child throws here even after the root has
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentStreamerSettingThumbnailShareBinding bind(@NonNull View rootView) {
    // The first missing child view ends the lookup and its ID is reported.
    int id;
    // Each break exits this labeled block with id set to the ID that was not found; the return
    // inside runs only if all fourteen lookups succeed.
    missingId: {
      id = R.id.progress_bar;
      // findChildViewById searches below rootView, so the root itself is never taken for one of
      // these views.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.share_content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.icon_first;
      AppCompatImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
      if (iconFirst == null) {
        break missingId;
      }

      id = R.id.icon_second;
      AppCompatImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
      if (iconSecond == null) {
        break missingId;
      }

      id = R.id.icon_third;
      AppCompatImageView iconThird = ViewBindings.findChildViewById(rootView, id);
      if (iconThird == null) {
        break missingId;
      }

      id = R.id.label_first;
      TextView labelFirst = ViewBindings.findChildViewById(rootView, id);
      if (labelFirst == null) {
        break missingId;
      }

      id = R.id.label_second;
      TextView labelSecond = ViewBindings.findChildViewById(rootView, id);
      if (labelSecond == null) {
        break missingId;
      }

      id = R.id.label_third;
      TextView labelThird = ViewBindings.findChildViewById(rootView, id);
      if (labelThird == null) {
        break missingId;
      }

      id = R.id.label_fourth;
      TextView labelFourth = ViewBindings.findChildViewById(rootView, id);
      if (labelFourth == null) {
        break missingId;
      }

      id = R.id.tag_view1;
      TextView tagView1 = ViewBindings.findChildViewById(rootView, id);
      if (tagView1 == null) {
        break missingId;
      }

      id = R.id.tag_view2;
      TextView tagView2 = ViewBindings.findChildViewById(rootView, id);
      if (tagView2 == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv17_logo;
      ImageView iv17Logo = ViewBindings.findChildViewById(rootView, id);
      if (iv17Logo == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, and the argument order must match the
      // constructor, since many arguments share the type TextView.
      return new FragmentStreamerSettingThumbnailShareBinding((RelativeLayout) rootView, progressBar,
          contentLayout, iconFirst, iconSecond, iconThird, labelFirst, labelSecond, labelThird,
          labelFourth, tagView1, tagView2, nameView, imageView, iv17Logo);
    }
    // The failing ID is turned into its full resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
