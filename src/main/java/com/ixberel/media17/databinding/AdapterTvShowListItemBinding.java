/*
 * Binds a list-item view tree whose root is a LinearLayout and gives typed access to its children.
 * bind() looks up twelve required children by id in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. inflate() builds the tree and then
 * delegates to bind(). The private constructor stores those twelve views and then fills a further
 * set of fields with findViewById on the stored root. Two nested views are wrapped in bindings of
 * their own: UiLiveAnimationNewBinding inside bind() and UiLiveAnimation14spLayoutBinding inside
 * the constructor.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdapterTvShowListItemBinding implements ViewBinding {
  /**
   * This field and the ones below it, down to photo, are set in the constructor by findViewById on
   * the root rather than checked by bind(). findViewById returns null when the root has no
   * descendant with that id.
   */
  @NonNull
  public final android.view.View countLayout;

  @NonNull
  public final android.view.View viewerLayout;

  @NonNull
  public final android.view.View tagLayout;

  @NonNull
  public final android.widget.TextView scheduleText;

  @NonNull
  public final android.widget.TextView subtitleText;

  @NonNull
  public final android.view.View transformLayout;

  @NonNull
  public final android.widget.ImageView maskLayout;

  @NonNull
  public final android.widget.ImageView ivRedEnvelope;

  @NonNull
  public final android.view.View liveAnimationRoot;

  /**
   * Built by handing the view found under live_animation_layout to
   * UiLiveAnimation14spLayoutBinding.bind, so this field wraps that nested view in its own
   * binding.
   */
  @NonNull
  public final com.ixberel.media17.databinding.UiLiveAnimation14spLayoutBinding liveAnimationLayout;

  @NonNull
  public final android.widget.TextView timeTxtV;

  @NonNull
  public final android.view.View timeLayout;

  @NonNull
  public final android.widget.ImageView likeImgV;

  @NonNull
  public final android.widget.ImageView icViews;

  @NonNull
  public final android.widget.TextView viewTxtV;

  @NonNull
  public final android.widget.TextView frontTxtV;

  @NonNull
  public final android.widget.ImageView photo;

  /**
   * Root of the whole tree: every constructor lookup searches beneath it, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView countImage;

  @NonNull
  public final ImageView moreImage;

  /**
   * Binding built in bind() from the child view found there. It wraps that child rather than being
   * a view itself.
   */
  @NonNull
  public final UiLiveAnimationNewBinding liveAnimation;

  @NonNull
  public final FrameLayout overlayLayout;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final TextView viewCountText;

  /**
   * Receives the twelve views bind() has already confirmed exist, then resolves the remaining
   * fields by id under rootView.
   */
  private AdapterTvShowListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView durationText, @NonNull ImageView badgeImage,
      @NonNull ImageView countImage, @NonNull ImageView moreImage,
      @NonNull UiLiveAnimationNewBinding liveAnimation, @NonNull FrameLayout overlayLayout,
      @NonNull ImageView playIcon, @NonNull ImageView statusIcon,
      @NonNull LinearLayout textLayout, @NonNull TextView titleText,
      @NonNull ImageView thumbnailImage, @NonNull TextView viewCountText) {
    this.rootView = rootView;
    this.durationText = durationText;
    this.badgeImage = badgeImage;
    this.countImage = countImage;
    this.moreImage = moreImage;
    this.liveAnimation = liveAnimation;
    this.overlayLayout = overlayLayout;
    this.playIcon = playIcon;
    this.statusIcon = statusIcon;
    this.textLayout = textLayout;
    this.titleText = titleText;
    this.thumbnailImage = thumbnailImage;
    this.viewCountText = viewCountText;
    // rootView must be assigned above before these lookups run, because each one searches beneath
    // it.
    this.photo = this.rootView.findViewById(com.ixberel.media17.R.id.photo);
    this.frontTxtV = this.rootView.findViewById(com.ixberel.media17.R.id.front_txt_v);
    this.viewTxtV = this.rootView.findViewById(com.ixberel.media17.R.id.view_txt_v);
    this.icViews = this.rootView.findViewById(com.ixberel.media17.R.id.ic_views);
    this.likeImgV = this.rootView.findViewById(com.ixberel.media17.R.id.like_img_v);
    this.timeLayout = this.rootView.findViewById(com.ixberel.media17.R.id.time_layout);
    this.timeTxtV = this.rootView.findViewById(com.ixberel.media17.R.id.time_txt_v);
    // The found view goes straight to the nested binding's bind method, with no null check in
    // between.
    this.liveAnimationLayout = com.ixberel.media17.databinding.UiLiveAnimation14spLayoutBinding.bind(this.rootView.findViewById(com.ixberel.media17.R.id.live_animation_layout));
    this.liveAnimationRoot = this.rootView.findViewById(com.ixberel.media17.R.id.live_animation_root);
    this.ivRedEnvelope = this.rootView.findViewById(com.ixberel.media17.R.id.iv_red_envelope);
    this.maskLayout = this.rootView.findViewById(com.ixberel.media17.R.id.mask_layout);
    this.transformLayout = this.rootView.findViewById(com.ixberel.media17.R.id.transform_layout);
    this.subtitleText = this.rootView.findViewById(com.ixberel.media17.R.id.subtitle_text);
    this.scheduleText = this.rootView.findViewById(com.ixberel.media17.R.id.schedule_text);
    this.tagLayout = this.rootView.findViewById(com.ixberel.media17.R.id.tag_layout);
    this.viewerLayout = this.rootView.findViewById(com.ixberel.media17.R.id.viewer_layout);
    this.countLayout = this.rootView.findViewById(com.ixberel.media17.R.id.count_layout);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTvShowListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view; the view is added below only when asked.
    View root = inflater.inflate(2131493075, parent, false);
    // When attachToParent is true, parent is dereferenced, so it must not be null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind() checks the new tree and throws if any required child is missing.
    return bind(root);
  }

  /**
   * Tries the required ids in order inside the labelled block. The first null lookup breaks out to
   * the throw at the end, with id still holding the failing id, so only the first missing view is
   * reported. When all twelve resolve, the root is cast to LinearLayout, which throws
   * ClassCastException for any other view type.
   */
  @NonNull
  public static AdapterTvShowListItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131298166;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = 2131298600;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131299135;
      ImageView countImage = ViewBindings.findChildViewById(rootView, id);
      if (countImage == null) {
        break missingId;
      }

      id = 2131299641;
      ImageView moreImage = ViewBindings.findChildViewById(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      id = 2131299695;
      // Looked up as a plain View because it is only passed to UiLiveAnimationNewBinding.bind,
      // which builds the nested binding stored in liveAnimation.
      View liveAnimation = ViewBindings.findChildViewById(rootView, id);
      if (liveAnimation == null) {
        break missingId;
      }
      UiLiveAnimationNewBinding binding_liveAnimation = UiLiveAnimationNewBinding.bind(liveAnimation);

      id = 2131299697;
      FrameLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = 2131299926;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = 2131300407;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = 2131302022;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = 2131302024;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131302167;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = 2131303104;
      TextView viewCountText = ViewBindings.findChildViewById(rootView, id);
      if (viewCountText == null) {
        break missingId;
      }

      return new AdapterTvShowListItemBinding((LinearLayout) rootView, durationText, badgeImage,
          countImage, moreImage, binding_liveAnimation, overlayLayout, playIcon, statusIcon,
          textLayout, titleText, thumbnailImage, viewCountText);
    }
    // Reached only through a break. getResourceName turns the failing numeric id into its resource
    // name, so the message names the view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
