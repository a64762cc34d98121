/*
 * Binds the holder_livestream_game_item layout. Both inflate overloads end in bind, which casts
 * the root to ConstraintLayout and requires four children by ID. It stops at the first missing one
 * with a NullPointerException naming it. The constructor keeps the root twice, as rootView and
 * clContent, and then fills five more fields by looking them up on the root, beyond what bind
 * checks.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class HolderLivestreamGameItemBinding implements ViewBinding {
  @NonNull
  public final android.widget.TextView tvBtnPlay;

  @NonNull
  public final android.widget.ImageView ivIcon;

  @NonNull
  public final android.widget.TextView thirdText;

  @NonNull
  public final android.widget.TextView secondText;

  @NonNull
  public final android.view.View clItem;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tvAudienceCount;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvGameType;

  private HolderLivestreamGameItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ImageView imageView,
      @NonNull TextView tvAudienceCount, @NonNull TextView tvGameName,
      @NonNull TextView tvGameType) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.imageView = imageView;
    this.tvAudienceCount = tvAudienceCount;
    this.tvGameName = tvGameName;
    this.tvGameType = tvGameType;
    // Unlike bind's lookups, these go through the root's own findViewById, so they run only once
    // the four required children were found and are not part of the missing-view check.
    this.clItem = this.rootView.findViewById(com.ixberel.media17.R.id.cl_item);
    this.secondText = this.rootView.findViewById(com.ixberel.media17.R.id.second_text);
    this.thirdText = this.rootView.findViewById(com.ixberel.media17.R.id.third_text);
    this.tvBtnPlay = this.rootView.findViewById(com.ixberel.media17.R.id.tv_btn_play);
    this.ivIcon = this.rootView.findViewById(com.ixberel.media17.R.id.iv_icon);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderLivestreamGameItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent, so its layout attributes
    // from the XML are dropped; the three-argument form keeps them when it is given a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderLivestreamGameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself, which bind expects;
    // attaching is done by hand afterward.
    View root = inflater.inflate(R.layout.holder_livestream_game_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderLivestreamGameItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error below.
    int id;
    missingId: {
      // Casting first makes a root of the wrong type fail with ClassCastException before any child
      // is searched; clContent is the same object as the root.
      ConstraintLayout clContent = (ConstraintLayout) rootView;

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tvAudienceCount;
      TextView tvAudienceCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAudienceCount == null) {
        break missingId;
      }

      id = R.id.tvGameName;
      TextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      id = 2131302345;
      TextView tvGameType = ViewBindings.findChildViewById(rootView, id);
      if (tvGameType == null) {
        break missingId;
      }

      return new HolderLivestreamGameItemBinding((ConstraintLayout) rootView, clContent, imageView,
          tvAudienceCount, tvGameName, tvGameType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
