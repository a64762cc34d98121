package com.ixberel.media17.modules.commenttag.interfaces;

import androidx.annotation.Nullable;

import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.modules.common.base.ViewBase;

/**
 * A comment that mentions the current user is held by the presenter and shown by the view as a
 * tag above the comment list.
 */
public interface CommentTagContract {

    interface CommentTagView extends ViewBase {
        void showComment(@Nullable LiveCommentPubnub comment);

        void hideComment();

        void clearComment();
    }

    interface CommentTagPresenter {
        @Nullable
        LiveCommentPubnub getComment();

        void setComment(LiveCommentPubnub comment);

        void start();

        void onDestroy();
    }
}
