/*
 * Binds a leaderboard item in a RelativeLayout, resolving a FeedbackImageView avatar and a badge
 * image under the root. If either is missing, the exception names the resource.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.ui.view.feedback.FeedbackImageView;

public final class ItemOutlineLeaderboardBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Declared as FeedbackImageView, so the layout must use that class for this id.
     */
    @NonNull
    public final FeedbackImageView avatarImage;

    @NonNull
    public final ImageView badgeImage;

    private ItemOutlineLeaderboardBinding(@NonNull RelativeLayout rootView,
            @NonNull FeedbackImageView avatarImage, @NonNull ImageView badgeImage) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOutlineLeaderboardBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        // id is updated before each lookup, so a break keeps the id of the first missing child.
        missingId: {
            id = 2131298778;
            FeedbackImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = 2131301027;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            // A ClassCastException follows if the root is not a RelativeLayout.
            return new ItemOutlineLeaderboardBinding((RelativeLayout) rootView, avatarImage,
                    badgeImage);
        }
        // Only a break reaches this; it turns the failing id into a resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
