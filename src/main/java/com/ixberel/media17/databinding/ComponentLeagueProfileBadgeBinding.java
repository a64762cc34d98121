/*
 * Binds a LinearLayout-rooted badge view: bind requires badge_icon and badge_label as children and
 * reuses the root as badgeContainer, so getRoot() and badgeContainer return the same object. A
 * missing child throws a NullPointerException naming its resource.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ComponentLeagueProfileBadgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final LinearLayout badgeContainer;

  @NonNull
  public final TextView badgeLabel;

  private ComponentLeagueProfileBadgeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView badgeIcon, @NonNull LinearLayout badgeContainer,
      @NonNull TextView badgeLabel) {
    this.rootView = rootView;
    this.badgeIcon = badgeIcon;
    this.badgeContainer = badgeContainer;
    this.badgeLabel = badgeLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentLeagueProfileBadgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badge_icon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      // The root layout doubles as the badge container.
      LinearLayout badgeContainer = (LinearLayout) rootView;

      // By this point the root has already been cast to LinearLayout, so a root of another type
      // fails with ClassCastException after badge_icon is found but before badge_label is
      // searched.
      id = R.id.badge_label;
      TextView badgeLabel = ViewBindings.findChildViewById(rootView, id);
      if (badgeLabel == null) {
        break missingId;
      }

      return new ComponentLeagueProfileBadgeBinding((LinearLayout) rootView, badgeIcon,
          badgeContainer, badgeLabel);
    }
    // Reached only by break, with id set to whichever of badge_icon or badge_label was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
