/*
 * Binds a RelativeLayout-rooted leaderboard item that has a required avatar and an inner
 * container. Only bind is provided, so callers must supply an already inflated view. bind looks up
 * the avatar and then the container, and reports the first one that is missing.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.ui.view.feedback.FeedbackImageView;

public final class ItemLeaderboardBinding implements ViewBinding {
    @NonNull
    public final FeedbackImageView avatar;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    private final RelativeLayout rootView;

    private ItemLeaderboardBinding(@NonNull RelativeLayout relativeLayout, @NonNull FeedbackImageView feedbackImageView, @NonNull RelativeLayout relativeLayout2) {
        this.rootView = relativeLayout;
        this.avatar = feedbackImageView;
        this.container = relativeLayout2;
    }

    @NonNull
    public static ItemLeaderboardBinding bind(@NonNull View rootView2) {
        // i is set before each lookup, so a missing container, once the avatar was found, is
        // reported under the container's ID.
        int i = 2131298778;
        FeedbackImageView avatar2 = (FeedbackImageView) ViewBindings.findChildViewById(rootView2, 2131298778);
        if (avatar2 != null) {
            i = 2131301027;
            RelativeLayout container2 = (RelativeLayout) ViewBindings.findChildViewById(rootView2, 2131301027);
            if (container2 != null) {
                // The outer root is cast to RelativeLayout and stored separately from the
                // container child, which is another RelativeLayout found by ID.
                return new ItemLeaderboardBinding((RelativeLayout) rootView2, avatar2, container2);
            }
        }
        // getResourceName turns i into the full resource name used in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
