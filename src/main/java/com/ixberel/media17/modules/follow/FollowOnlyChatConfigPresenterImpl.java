/*
 * Presenter for the follower-only chat setting. It keeps one FollowOnlyConfig and creates it on
 * the first update. Each update stores the mode and the clamped minutes and then pushes the config
 * to the view. openConfigView forwards to the view, and onDestroy drops the view reference.
 */
package com.ixberel.media17.modules.follow;

import com.ixberel.media17.modules.follow.interfaces.FollowOnlyChatConfigContract;
import com.ixberel.media17.modules.follow.model.FollowOnlyConfig;

public class FollowOnlyChatConfigPresenterImpl implements FollowOnlyChatConfigContract.FollowOnlyChatConfigPresenter {

    private FollowOnlyChatConfigContract.FollowOnlyConfigView view;
    private FollowOnlyConfig config;

    public FollowOnlyChatConfigPresenterImpl(FollowOnlyChatConfigContract.FollowOnlyConfigView view) {
        this.view = view;
    }

    @Override
    public void updateCommentMode(boolean followerOnlyCommentMode, int followerOnlyCommentMins) {
        // Created lazily, so getConfig returns null until updateCommentMode has been called once.
        if (config == null) {
            config = new FollowOnlyConfig();
        }
        // Clamps the minutes to 0 through 10, so 15 becomes 10, -3 becomes 0 and 7 stays 7.
        followerOnlyCommentMins = Math.max(0, Math.min(10, followerOnlyCommentMins));
        config.setFollowerOnlyCommentMode(followerOnlyCommentMode);
        config.setFollowerOnlyCommentMins(followerOnlyCommentMins);
        // The view always gets this same config object, which is updated in place on each call.
        view.renderConfig(config);
    }

    @Override
    public FollowOnlyConfig getConfig() {
        return config;
    }

    @Override
    public void openConfigView() {
        view.showConfigView();
    }

    @Override
    public void onDestroy() {
        // After this call the presenter holds no view reference.
        this.view = null;
    }
}
