/*
 * Binds a layout whose root is a FrameLayout to seven required views: three TextViews, two
 * ImageViews, a CircleImageView and a RecyclerView. inflate creates the tree without attaching it
 * and calls bind. bind finds each view by id in order, throws with the resource name of the first
 * absent id, and otherwise builds the binding with every view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.view.CircleImageView;

public final class DialogRedEnvelopeRankBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView countText;

  /**
   * Typed as CircleImageView, so the view at that id must be of that class; the generic lookup's
   * result is cast on assignment, and a view of another class fails with ClassCastException in
   * bind.
   */
  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final RecyclerView rankList;

  @NonNull
  public final ImageView crownImage;

  private DialogRedEnvelopeRankBinding(@NonNull FrameLayout rootView, @NonNull TextView rankText,
      @NonNull TextView nameText, @NonNull ImageView badgeImage, @NonNull TextView countText,
      @NonNull CircleImageView avatarImage, @NonNull RecyclerView rankList,
      @NonNull ImageView crownImage) {
    this.rootView = rootView;
    this.rankText = rankText;
    this.nameText = nameText;
    this.badgeImage = badgeImage;
    this.countText = countText;
    this.avatarImage = avatarImage;
    this.rankList = rankList;
    this.crownImage = crownImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRedEnvelopeRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so inflate returns the new root for bind; parent must be non-null when
    // attachToParent is true because addView is called on it.
    View root = inflater.inflate(2131493346, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRedEnvelopeRankBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out of this labeled block to the error path, with id still set to
    // the failed lookup.
    missingId: {
      id = 2131297050;
      TextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      id = 2131297051;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131297215;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131297515;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131300427;
      CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131300831;
      RecyclerView rankList = ViewBindings.findChildViewById(rootView, id);
      if (rankList == null) {
        break missingId;
      }

      id = 2131300866;
      ImageView crownImage = ViewBindings.findChildViewById(rootView, id);
      if (crownImage == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; casting the root to FrameLayout throws
      // ClassCastException for any other root type.
      return new DialogRedEnvelopeRankBinding((FrameLayout) rootView, rankText, nameText, badgeImage,
          countText, avatarImage, rankList, crownImage);
    }
    // getResourceName maps the failing id to its resource name for the message, and no partial
    // binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
