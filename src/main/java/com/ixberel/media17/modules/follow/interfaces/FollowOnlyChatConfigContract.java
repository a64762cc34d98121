/*
 * Contract between the follower-only chat presenter and its view. The presenter takes mode and
 * minute updates and exposes the current config. The view shows the config screen and renders a
 * config that may be null.
 */
package com.ixberel.media17.modules.follow.interfaces;

import androidx.annotation.Nullable;

import com.ixberel.media17.modules.follow.model.FollowOnlyConfig;

public interface FollowOnlyChatConfigContract {

    interface FollowOnlyChatConfigPresenter {
        void updateCommentMode(boolean followerOnlyCommentMode, int followerOnlyCommentMins);
        FollowOnlyConfig getConfig();
        void openConfigView();
        void onDestroy();
    }

    interface FollowOnlyConfigView {
        void showConfigView();
        /**
         * The config may be null, so implementations must handle the case where no update has been
         * made yet.
         */
        void renderConfig(@Nullable FollowOnlyConfig config);
    }
}
