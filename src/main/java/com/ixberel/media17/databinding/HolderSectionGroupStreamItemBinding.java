package com.ixberel.media17.databinding;

import android.widget.FrameLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixberel.media17.R;

/**
 * Binds holder_section_group_stream_item. All eleven view fields are resolved once in bind and
 * never reassigned afterwards.
 */
public final class HolderSectionGroupStreamItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container2;

  @NonNull
  public final LinearLayout container3;

  @NonNull
  public final LinearLayout container4;

  @NonNull
  public final ConstraintLayout holderSectionGroupStreamItem;

  @NonNull
  public final ImageView ivGroup;

  @NonNull
  public final TextView tv2s;

  @NonNull
  public final LottieAnimationView viewGroup2s;

  @NonNull
  public final ImageView viewGroup3s;

  @NonNull
  public final TextView viewGroupUserName;

  @NonNull
  public final TextView viewUserCount;

  @NonNull
  public final ImageView viewUserIcon;

  @NonNull
  public final View constraintContent;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final FrameLayout thirdContainer;

  private HolderSectionGroupStreamItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout container2, @NonNull LinearLayout container3,
      @NonNull LinearLayout container4, @NonNull ConstraintLayout holderSectionGroupStreamItem,
      @NonNull ImageView ivGroup, @NonNull TextView tv2s,
      @NonNull LottieAnimationView viewGroup2s, @NonNull ImageView viewGroup3s,
      @NonNull TextView viewGroupUserName, @NonNull TextView viewUserCount,
      @NonNull ImageView viewUserIcon, @NonNull View constraintContent, @NonNull ImageView ivCover, @NonNull FrameLayout thirdContainer) {
    this.rootView = rootView;
    this.container2 = container2;
    this.container3 = container3;
    this.container4 = container4;
    this.holderSectionGroupStreamItem = holderSectionGroupStreamItem;
    this.ivGroup = ivGroup;
    this.tv2s = tv2s;
    this.viewGroup2s = viewGroup2s;
    this.viewGroup3s = viewGroup3s;
    this.viewGroupUserName = viewGroupUserName;
    this.viewUserCount = viewUserCount;
    this.viewUserIcon = viewUserIcon;
    this.constraintContent = constraintContent;
    this.ivCover = ivCover;
    this.thirdContainer = thirdContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderSectionGroupStreamItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new view rather than parent, while parent
    // still supplies its layout params.
    View root = inflater.inflate(R.layout.holder_section_group_stream_item, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderSectionGroupStreamItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any break leaves this block with id still naming the lookup that failed, and the code after
    // the block turns that id into the error.
    missingId: {
      id = R.id.container2;
      LinearLayout container2 = ViewBindings.findChildViewById(rootView, id);
      if (container2 == null) {
        break missingId;
      }

      id = R.id.container3;
      LinearLayout container3 = ViewBindings.findChildViewById(rootView, id);
      if (container3 == null) {
        break missingId;
      }

      id = R.id.container4;
      LinearLayout container4 = ViewBindings.findChildViewById(rootView, id);
      if (container4 == null) {
        break missingId;
      }

      // This field is the root itself, so it needs no lookup or id and is the same view getRoot
      // returns.
      ConstraintLayout holderSectionGroupStreamItem = (ConstraintLayout) rootView;

      id = R.id.iv_group;
      ImageView ivGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivGroup == null) {
        break missingId;
      }

      id = R.id.tv2s;
      TextView tv2s = ViewBindings.findChildViewById(rootView, id);
      if (tv2s == null) {
        break missingId;
      }

      id = R.id.viewGroup2s;
      LottieAnimationView viewGroup2s = ViewBindings.findChildViewById(rootView, id);
      if (viewGroup2s == null) {
        break missingId;
      }

      id = R.id.viewGroup3s;
      ImageView viewGroup3s = ViewBindings.findChildViewById(rootView, id);
      if (viewGroup3s == null) {
        break missingId;
      }

      id = R.id.viewGroupUserName;
      TextView viewGroupUserName = ViewBindings.findChildViewById(rootView, id);
      if (viewGroupUserName == null) {
        break missingId;
      }

      id = R.id.viewUserCount;
      TextView viewUserCount = ViewBindings.findChildViewById(rootView, id);
      if (viewUserCount == null) {
        break missingId;
      }

      id = R.id.viewUserIcon;
      ImageView viewUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewUserIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      View constraintContent = ViewBindings.findChildViewById(rootView, R.id.constraint_content);
      if (constraintContent == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.constraint_content)));
      }
      ImageView ivCover = ViewBindings.findChildViewById(rootView, R.id.iv_cover);
      if (ivCover == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_cover)));
      }
      FrameLayout thirdContainer = ViewBindings.findChildViewById(rootView, R.id.third_container);
      if (thirdContainer == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.third_container)));
      }
      return new HolderSectionGroupStreamItemBinding((ConstraintLayout) rootView, container2,
          container3, container4, holderSectionGroupStreamItem, ivGroup, tv2s, viewGroup2s,
          viewGroup3s, viewGroupUserName, viewUserCount, viewUserIcon, constraintContent, ivCover, thirdContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
