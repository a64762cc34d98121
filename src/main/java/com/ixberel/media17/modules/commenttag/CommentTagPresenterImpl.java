/*
 * Watches incoming live comments for a mention of the current user and keeps the latest match as a
 * pending comment that the view can show. A 30-second countdown then hides it and clears it. The
 * nickname is captured once at construction. setComment and showComment each restart the countdown
 * and ask the view to clear its previous comment; start shows whatever is pending. After onDestroy
 * drops the timer, the next startTimer call creates a new one.
 */
package com.ixberel.media17.modules.commenttag;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.modules.commenttag.interfaces.CommentTagContract;
import com.ixberel.media17.modules.setting.Setting;

public class CommentTagPresenterImpl implements CommentTagContract.CommentTagPresenter {
    private CommentTagContract.CommentTagView view;
    private LiveCommentPubnub pendingComment;
    private CountDownTimer timer;
    private String nickname;

    public CommentTagPresenterImpl(CommentTagContract.CommentTagView view) {
        this.view = view;
        nickname = Setting.getUserSetting().getNickname();
    }

    private String getCommentText(LiveCommentPubnub comment) {
        // Prefers the nested comment's text and falls back to the flat content field.
        return comment.getComment() != null ? comment.getComment().getText() : comment.getContent();
    }

    private boolean isViewActive() {
        return view != null && view.isActive();
    }

    @Override
    @Nullable
    public LiveCommentPubnub getComment() {
        return pendingComment;
    }

    @Override
    public void setComment(LiveCommentPubnub comment) {
        String commentText = getCommentText(comment);
        // The mention needs a trailing space. With nickname "amy", "@amy hi" matches, while
        // "@amy," or "@amy" at the end of the text does not.
        if (!TextUtils.isEmpty(commentText) && commentText.contains("@" + nickname + " ")) {
            //當有人的留言回覆給你時
            if (isViewActive()) {
                pendingComment = comment;
                startTimer();
                view.clearComment();
            }
        }
    }

    @Override
    public void start() {
        if (!isViewActive()) {
            return;
        }

        // Passes the pending comment even when it is null, for example before any mention arrives
        // or after the countdown has cleared it.
        view.showComment(pendingComment);
    }

    private void startTimer() {
        if (timer == null) {
            // One timer is reused. Restarting cancels the running countdown, so each new comment
            // gets the full 30 000 ms. The 1000 ms tick is ignored.
            timer = new CountDownTimer(30000, 1000) {

                public void onTick(long millisUntilFinished) {
                    //no operate
                }

                public void onFinish() {
                    if (isViewActive()) {
                        view.hideComment();
                    }
                    // Cleared even when the view is inactive, so a later start shows nothing
                    // stale.
                    pendingComment = null;
                }
            };
        } else {
            timer.cancel();
        }
        timer.start();
    }

    /**
     * Unlike setComment, this skips the mention and active checks and calls the view directly, so
     * the view must be non-null.
     */
    public void showComment(LiveCommentPubnub comment) {
        pendingComment = comment;
        startTimer();
        view.clearComment();


    }


    @Override
    public void onDestroy() {
        if (timer != null) timer.cancel();
        timer = null;
    }
}
