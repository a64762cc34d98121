/*
 * Binds the daily task feature card layout, rooted in a ConstraintLayout, to typed fields for the
 * card, title, icon and root. inflate creates the view detached, attaches it to parent only on
 * request, and then calls bind. bind resolves the children in a fixed order and throws if any is
 * absent, so a returned binding has every field set.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentLivebroadcastRoomFeaturesDailyTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  /**
   * Not a separate child: bind assigns the cast root here, so it and getRoot return the same view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  private FragmentLivebroadcastRoomFeaturesDailyTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull TextView titleText, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because the method calls addView on it.
   */
  @NonNull
  public static FragmentLivebroadcastRoomFeaturesDailyTaskBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_livebroadcast_room_features_daily_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLivebroadcastRoomFeaturesDailyTaskBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Breaking out of this block skips the return. For example, if cardView is absent, neither
    // titleText nor iconImage is looked up and the message names cardView.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The root is cast instead of looked up; any root type other than ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new FragmentLivebroadcastRoomFeaturesDailyTaskBinding((ConstraintLayout) rootView,
          cardView, titleText, iconImage, contentLayout);
    }
    // Only a break leads here, so the message always names the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
