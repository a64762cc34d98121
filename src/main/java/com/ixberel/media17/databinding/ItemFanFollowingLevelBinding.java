/*
 * Binds a LinearLayout row holding a fan-level badge view and a level text. inflate builds the
 * layout and delegates to bind, which resolves both children and throws naming the first one it
 * cannot find.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.incentive.superfan.view.FanLevelBadgeView;

public final class ItemFanFollowingLevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FanLevelBadgeView levelBadge;

  @NonNull
  public final TextView levelText;

  private ItemFanFollowingLevelBinding(@NonNull LinearLayout rootView,
      @NonNull FanLevelBadgeView levelBadge, @NonNull TextView levelText) {
    this.rootView = rootView;
    this.levelBadge = levelBadge;
    this.levelText = levelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFanFollowingLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added to the parent only when requested, keeping the
    // parent-derived layout params.
    View root = inflater.inflate(2131493826, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFanFollowingLevelBinding bind(@NonNull View rootView) {
    int id;
    // The badge is resolved before the text, and id is updated before each lookup. A break
    // therefore carries the ID of whichever child was missing first.
    missingId: {
      id = 2131297977;
      FanLevelBadgeView levelBadge = ViewBindings.findChildViewById(rootView, id);
      if (levelBadge == null) {
        break missingId;
      }

      id = 2131297979;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      // Both children are non-null at this point, and the root is cast to LinearLayout.
      return new ItemFanFollowingLevelBinding((LinearLayout) rootView, levelBadge, levelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
