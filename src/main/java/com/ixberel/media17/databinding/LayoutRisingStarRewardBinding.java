/*
 * Binds a CardView root to its required awards RecyclerView and reward name TextView. They are
 * checked in that order, so an error always names the first one absent.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutRisingStarRewardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView awardsRcv;

  @NonNull
  public final TextView rewardNameText;

  private LayoutRisingStarRewardBinding(@NonNull CardView rootView,
      @NonNull RecyclerView awardsRcv, @NonNull TextView rewardNameText) {
    this.rootView = rootView;
    this.awardsRcv = awardsRcv;
    this.rewardNameText = rewardNameText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRisingStarRewardBinding bind(@NonNull View rootView) {
    // A failed lookup leaves its id in place for the error message below.
    int id;
    missingId: {
      // findChildViewById searches only the root's descendants and returns null when nothing
      // matches, which triggers the break.
      id = 2131300834;
      RecyclerView awardsRcv = ViewBindings.findChildViewById(rootView, id);
      if (awardsRcv == null) {
        break missingId;
      }

      id = 2131301053;
      TextView rewardNameText = ViewBindings.findChildViewById(rootView, id);
      if (rewardNameText == null) {
        break missingId;
      }

      // The CardView cast happens only after both children are found, so a missing child is
      // reported before a wrong root type.
      return new LayoutRisingStarRewardBinding((CardView) rootView, awardsRcv, rewardNameText);
    }
    // id names the lookup that failed: for a missing reward name text it holds the second id, not
    // the first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
