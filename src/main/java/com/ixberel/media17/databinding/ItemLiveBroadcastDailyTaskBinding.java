/*
 * Binds the item_live_broadcast_daily_task layout, whose root is a CardView, into five typed view
 * fields. inflate builds the tree and calls bind. bind searches for each view in order and, on the
 * first one missing, jumps to a single exit that throws a NullPointerException naming that id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ItemLiveBroadcastDailyTaskBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Looked up by the id taskIconImage.
   */
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView rewardText;

  private ItemLiveBroadcastDailyTaskBinding(@NonNull CardView rootView,
      @NonNull ImageView iconImage, @NonNull ProgressBar progressBar, @NonNull TextView titleText,
      @NonNull TextView descriptionText, @NonNull TextView rewardText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.rewardText = rewardText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveBroadcastDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params from it without attaching; parent must be
    // non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.item_live_broadcast_daily_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveBroadcastDailyTaskBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the exit after the block can name it; a missing
    // descriptionText, for example, leaves id at R.id.descriptionText.
    int id;
    missingId: {
      id = R.id.taskIconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.rewardText;
      TextView rewardText = ViewBindings.findChildViewById(rootView, id);
      if (rewardText == null) {
        break missingId;
      }

      // The root is cast to CardView, so a layout with a different root type fails here with a
      // ClassCastException.
      return new ItemLiveBroadcastDailyTaskBinding((CardView) rootView, iconImage, progressBar,
          titleText, descriptionText, rewardText);
    }
    // Only reached through a break; a layout in which every view is found returns above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
