/*
 * Holds the views of adapter_trivia_pinned_item under a FrameLayout root, including a nested
 * UiLiveAnimationNewBinding built over the animationLayout view. bind checks animationLayout
 * first, then trivia_first_image through trivia_third_image, and throws a NullPointerException
 * naming the first id not found. The constructor stores those results and then fills four more
 * fields, photo, layout_onair, money and region_txt_v, through findViewById on the root, so these
 * four are outside bind's id check.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class AdapterTriviaPinnedItemBinding implements ViewBinding {
  @NonNull
  public final android.widget.TextView regionTxtV;

  @NonNull
  public final android.widget.TextView money;

  @NonNull
  public final com.ixberel.media17.databinding.UiLiveAnimation14spLayoutBinding layoutOnair;

  @NonNull
  public final android.widget.ImageView photo;

  @NonNull
  private final FrameLayout rootView;

  /**
   * Wrapper produced by UiLiveAnimationNewBinding.bind over the view with the animationLayout id.
   */
  @NonNull
  public final UiLiveAnimationNewBinding animationBinding;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ImageView thirdImage;

  private AdapterTriviaPinnedItemBinding(@NonNull FrameLayout rootView,
      @NonNull UiLiveAnimationNewBinding animationBinding, @NonNull ImageView firstImage,
      @NonNull TextView firstText, @NonNull ImageView secondImage, @NonNull TextView secondText,
      @NonNull ImageView thirdImage) {
    this.rootView = rootView;
    this.animationBinding = animationBinding;
    this.firstImage = firstImage;
    this.firstText = firstText;
    this.secondImage = secondImage;
    this.secondText = secondText;
    this.thirdImage = thirdImage;
    // findViewById checks the root itself and then its descendants, unlike the child-only lookups
    // in bind.
    this.photo = this.rootView.findViewById(com.ixberel.media17.R.id.photo);
    // The view found for layout_onair goes straight to that binding's bind, and the resulting
    // binding object is stored rather than the view.
    this.layoutOnair = com.ixberel.media17.databinding.UiLiveAnimation14spLayoutBinding.bind(this.rootView.findViewById(com.ixberel.media17.R.id.layout_onair));
    this.money = this.rootView.findViewById(com.ixberel.media17.R.id.money);
    this.regionTxtV = this.rootView.findViewById(com.ixberel.media17.R.id.region_txt_v);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTriviaPinnedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root joins it only through the addView below.
    View root = inflater.inflate(R.layout.adapter_trivia_pinned_item, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTriviaPinnedItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.animationLayout;
      // Looked up as a plain View and wrapped by UiLiveAnimationNewBinding.bind only after the
      // null check, so that bind never receives null.
      View animationLayout = ViewBindings.findChildViewById(rootView, id);
      if (animationLayout == null) {
        break missingId;
      }
      UiLiveAnimationNewBinding binding_animationLayout = UiLiveAnimationNewBinding.bind(animationLayout);

      // If animationLayout is present but trivia_first_image is absent, the nested binding has
      // already been created before the throw and is then discarded.
      id = R.id.trivia_first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.trivia_first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.trivia_second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.trivia_second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.trivia_third_image;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; the constructor then performs the four extra
      // findViewById lookups.
      return new AdapterTriviaPinnedItemBinding((FrameLayout) rootView, binding_animationLayout,
          firstImage, firstText, secondImage, secondText, thirdImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
