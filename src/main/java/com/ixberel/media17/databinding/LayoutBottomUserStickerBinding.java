/*
 * Inflates and binds a ConstraintLayout-rooted user sticker layout. inflate always creates the
 * view tree detached and then hands its root to bind. bind resolves ten required children by
 * resource ID. The first eight are checked in order inside a labelled block that jumps to a shared
 * error path. The last two throw on their own if missing. The finished binding holds every view in
 * final fields.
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
import com.ixberel.media17.modules.common.ui.LevelBadgeView;
import com.ixberel.media17.modules.incentive.superfan.view.FanLevelBadgeView;

public final class LayoutBottomUserStickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FanLevelBadgeView fanBadge;

  @NonNull
  public final LevelBadgeView levelBadge;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView positionText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View divider;

  /**
   * This field and levelBadgeView are typed as plain View, so using them as badge views needs a
   * cast, unlike fanBadge and levelBadge.
   */
  @NonNull
  public final View fanLevelBadge;

  @NonNull
  public final View levelBadgeView;

  /**
   * The constructor is private and takes the views in declaration order. bind supplies them only
   * after every lookup has returned non-null.
   */
  private LayoutBottomUserStickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView title, @NonNull ImageView avatar, @NonNull FanLevelBadgeView fanBadge,
      @NonNull LevelBadgeView levelBadge, @NonNull TextView subtitle,
      @NonNull TextView positionText, @NonNull ImageView icon, @NonNull View divider, @NonNull View fanLevelBadge, @NonNull View levelBadgeView) {
    this.rootView = rootView;
    this.title = title;
    this.avatar = avatar;
    this.fanBadge = fanBadge;
    this.levelBadge = levelBadge;
    this.subtitle = subtitle;
    this.positionText = positionText;
    this.icon = icon;
    this.divider = divider;
    this.fanLevelBadge = fanLevelBadge;
    this.levelBadgeView = levelBadgeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomUserStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomUserStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout root itself and not the parent.
    // bind needs that root, and attaching is done by hand below.
    View root = inflater.inflate(2131494031, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomUserStickerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id holding exactly the ID that
    // failed.
    missingId: {
      id = 2131297834;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131297844;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131297977;
      FanLevelBadgeView fanBadge = ViewBindings.findChildViewById(rootView, id);
      if (fanBadge == null) {
        break missingId;
      }

      id = 2131299586;
      LevelBadgeView levelBadge = ViewBindings.findChildViewById(rootView, id);
      if (levelBadge == null) {
        break missingId;
      }

      id = 2131300302;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // Uses a symbolic R.id constant, but it fails through the same break path as the literal
      // IDs.
      id = R.id.position;
      TextView positionText = ViewBindings.findChildViewById(rootView, id);
      if (positionText == null) {
        break missingId;
      }

      id = 2131300660;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131302131;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // This lookup does not set id and throws directly, building its own message. Changing it to
      // break would report the divider ID instead.
      View fanLevelBadge = ViewBindings.findChildViewById(rootView, R.id.fan_level_badge);
      if (fanLevelBadge == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.fan_level_badge)));
      }
      // Same direct-throw pattern as above, so its message names R.id.level_badge_view and not the
      // last value of id.
      View levelBadgeView = ViewBindings.findChildViewById(rootView, R.id.level_badge_view);
      if (levelBadgeView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level_badge_view)));
      }
      // Reached only when all ten views are non-null. A root that is not a ConstraintLayout fails
      // here with a ClassCastException.
      return new LayoutBottomUserStickerBinding((ConstraintLayout) rootView, title, avatar,
          fanBadge, levelBadge, subtitle, positionText, icon, divider, fanLevelBadge, levelBadgeView);
    }
    // Reached only by a break from one of the first eight lookups.
    String missingId1 = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
  }
}
