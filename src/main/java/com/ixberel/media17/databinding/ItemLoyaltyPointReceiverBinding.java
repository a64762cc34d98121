/*
 * Binds a ConstraintLayout row that shows a receiver with an avatar, badge, name, subtitle, level
 * badge, points and a user image. bind resolves nine child views in a fixed order. The first eight
 * share one labelled-block exit that reports the first missing id, while the ninth, ivUser, is
 * resolved by its R.id constant and throws its own NullPointerException. inflate builds the layout
 * and delegates to bind, so both entry points apply the same checks and yield an instance with
 * every field set.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.common.ui.TextImageView;
import com.ixberel.media17.view.CircleImageView;

public final class ItemLoyaltyPointReceiverBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CircleImageView avatar;

    @NonNull
    public final ImageView badge;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextImageView initialsImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextImageView levelBadge;

    @NonNull
    public final TextView pointsText;

    /**
     * Declared with the fully qualified class name, which is the same type as the imported
     * ImageView used by badge.
     */
    @NonNull
    public final android.widget.ImageView ivUser;

    private ItemLoyaltyPointReceiverBinding(@NonNull ConstraintLayout rootView,
            @NonNull CircleImageView avatar, @NonNull ImageView badge,
            @NonNull LinearLayout container, @NonNull TextView nameText,
            @NonNull TextImageView initialsImage, @NonNull TextView subtitleText,
            @NonNull TextImageView levelBadge, @NonNull TextView pointsText, @NonNull android.widget.ImageView ivUser) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.badge = badge;
        this.container = container;
        this.nameText = nameText;
        this.initialsImage = initialsImage;
        this.subtitleText = subtitleText;
        this.levelBadge = levelBadge;
        this.pointsText = pointsText;
      this.ivUser = ivUser;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLoyaltyPointReceiverBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each of the first eight lookups, so the shared exit after the
        // block reports whichever of them was absent first. Once one lookup fails, the later views
        // are not searched.
        missingId: {
            id = 2131299166;
            CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = 2131299593;
            ImageView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = 2131299594;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = 2131299595;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = 2131302505;
            TextImageView initialsImage = ViewBindings.findChildViewById(rootView, id);
            if (initialsImage == null) {
                break missingId;
            }

            id = 2131302508;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131302569;
            TextImageView levelBadge = ViewBindings.findChildViewById(rootView, id);
            if (levelBadge == null) {
                break missingId;
            }

            id = 2131302608;
            TextView pointsText = ViewBindings.findChildViewById(rootView, id);
            if (pointsText == null) {
                break missingId;
            }

            // This lookup sits after the labelled checks and does not touch id. Its failure throws
            // directly with the name resolved from R.id.iv_user, and it is reached only when all
            // eight earlier views were found.
            android.widget.ImageView ivUser = ViewBindings.findChildViewById(rootView, R.id.iv_user);
            if (ivUser == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_user)));
            }
            // All ten values, counting the cast root, are passed by position. The argument order
            // must match the constructor parameters, because several share a type and a swap would
            // still compile.
            return new ItemLoyaltyPointReceiverBinding((ConstraintLayout) rootView, avatar, badge,
                    container, nameText, initialsImage, subtitleText, levelBadge, pointsText, ivUser);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemLoyaltyPointReceiverBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation uses parent only for layout params; with attachToParent true the caller must
        // supply a non-null parent.
        View root = inflater.inflate(2131493904, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
