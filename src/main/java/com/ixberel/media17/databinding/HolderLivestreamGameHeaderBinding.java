/*
 * Binds the holder_livestream_game_header layout. The one-argument inflate forwards a null parent
 * and no attaching to the three-argument inflate, which inflates the layout and passes its root to
 * bind. bind requires three children by ID and fails on the first one missing. The constructor
 * then fills five more fields by searching the root itself, outside bind's checks.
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

public final class HolderLivestreamGameHeaderBinding implements ViewBinding {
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
  public final ImageView imageView;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvLiveTimesCount;

  private HolderLivestreamGameHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView tvGameName,
      @NonNull TextView tvLiveTimesCount) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.tvGameName = tvGameName;
    this.tvLiveTimesCount = tvLiveTimesCount;
    // These five lookups use the root's own findViewById, which, unlike the findChildViewById
    // calls in bind, also tests the root itself; bind does not check that these views are present.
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
  public static HolderLivestreamGameHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params for the root, so the
    // root's layout attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderLivestreamGameHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_livestream_game_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderLivestreamGameHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error below.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tvGameName;
      TextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      id = 2131302345;
      TextView tvLiveTimesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveTimesCount == null) {
        break missingId;
      }

      // The cast runs only after the three lookups succeed, so a root that is not a
      // ConstraintLayout fails with ClassCastException only at this point.
      return new HolderLivestreamGameHeaderBinding((ConstraintLayout) rootView, imageView,
          tvGameName, tvLiveTimesCount);
    }
    // getResourceName turns the recorded ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
