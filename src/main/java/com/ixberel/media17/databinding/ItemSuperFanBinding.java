/*
 * Binds a super-fan ranking row on a ConstraintLayout. The row holds an avatar image, three text
 * views, a badge icon, a divider, a fan-level badge, a level badge and two further views. bind()
 * checks eight children in a fixed nested order and moves i to each ID before its lookup, so the
 * shared throw at the end names the first one missing. The last two views are checked separately
 * with their own immediate throws. inflate() creates the row from a fixed layout ID and delegates
 * to bind().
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

public final class ItemSuperFanBinding implements ViewBinding {
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final ImageView badgeIcon;
    @NonNull
    public final TextView countText;
    @NonNull
    public final View divider;
    /**
     * Cast from the view found by ID; a view of another class at that ID throws ClassCastException
     * during bind().
     */
    @NonNull
    public final FanLevelBadgeView fanLevelBadge;
    @NonNull
    public final LevelBadgeView levelBadge;
    @NonNull
    public final TextView positionText;
    @NonNull
    public final TextView primaryText;

    /**
     * Held as a plain View, so callers must cast it to use any API beyond View.
     */
    @NonNull
    public final View levelBadgeView;

    @NonNull
    public final View profile;
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Constructor parameter order differs from field declaration order, so keep the argument list
     * in bind() in step with this signature when adding views.
     */
    private ItemSuperFanBinding(@NonNull ConstraintLayout rootLayout2, @NonNull View divider2, @NonNull TextView primaryText2, @NonNull ImageView avatarImage2, @NonNull FanLevelBadgeView fanLevelBadge2, @NonNull LevelBadgeView levelBadge2, @NonNull TextView positionText2, @NonNull ImageView badgeIcon2, @NonNull TextView countText2, @NonNull View levelBadgeView, @NonNull View profile) {
        this.rootLayout = rootLayout2;
        this.divider = divider2;
        this.primaryText = primaryText2;
        this.avatarImage = avatarImage2;
        this.fanLevelBadge = fanLevelBadge2;
        this.levelBadge = levelBadge2;
        this.positionText = positionText2;
        this.badgeIcon = badgeIcon2;
        this.countText = countText2;
      this.levelBadgeView = levelBadgeView;
      this.profile = profile;
    }

    @NonNull
    public static ItemSuperFanBinding bind(@NonNull View rootView) {
        // Example: if the divider, primaryText and avatarImage are found but fanLevelBadge is
        // missing, i was set to that badge's ID just before its lookup, so the exception names it.
        int i = 2131297708;
        View divider2 = ViewBindings.findChildViewById(rootView, 2131297708);
        if (divider2 != null) {
            i = 2131297834;
            TextView primaryText2 = (TextView) ViewBindings.findChildViewById(rootView, 2131297834);
            if (primaryText2 != null) {
                i = 2131297844;
                ImageView avatarImage2 = (ImageView) ViewBindings.findChildViewById(rootView, 2131297844);
                if (avatarImage2 != null) {
                    i = 2131297977;
                    FanLevelBadgeView fanLevelBadge2 = (FanLevelBadgeView) ViewBindings.findChildViewById(rootView, 2131297977);
                    if (fanLevelBadge2 != null) {
                        i = 2131299586;
                        LevelBadgeView levelBadge2 = (LevelBadgeView) ViewBindings.findChildViewById(rootView, 2131299586);
                        if (levelBadge2 != null) {
                            // The position text uses an R.id constant while its neighbours use
                            // numeric literals; i is updated the same way so the shared error
                            // still names it.
                            i = R.id.position;
                            TextView positionText2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.position);
                            if (positionText2 != null) {
                                i = 2131300660;
                                ImageView badgeIcon2 = (ImageView) ViewBindings.findChildViewById(rootView, 2131300660);
                                if (badgeIcon2 != null) {
                                    i = 2131302943;
                                    TextView countText2 = (TextView) ViewBindings.findChildViewById(rootView, 2131302943);
                                    if (countText2 != null) {
                                        // These two use R.id constants and throw directly.
                                        // Reaching the trailing throw therefore means one of the
                                        // first eight views was missing.
                                        View levelBadgeView = ViewBindings.findChildViewById(rootView, R.id.level_badge_view);
                                        if (levelBadgeView == null) {
                                          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level_badge_view)));
                                        }
                                        View profile = ViewBindings.findChildViewById(rootView, R.id.profile);
                                        if (profile == null) {
                                          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.profile)));
                                        }
                                        // The root is cast only after all ten children are found;
                                        // a root that is not a ConstraintLayout throws
                                        // ClassCastException here.
                                        return new ItemSuperFanBinding((ConstraintLayout) rootView, divider2, primaryText2, avatarImage2, fanLevelBadge2, levelBadge2, positionText2, badgeIcon2, countText2, levelBadgeView, profile);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemSuperFanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added to parent only when attachToParent is true,
        // which then requires a non-null parent.
        View root = inflater.inflate(2131493995, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
