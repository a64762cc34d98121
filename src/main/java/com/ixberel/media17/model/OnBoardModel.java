/*
 * Groups onboarding prompt settings: six prompts share the OnBoardBaseModel type, the comment
 * force prompt uses CommentForcePromptModel, and one boolean flag sits alongside them. Nothing
 * here decides when a prompt shows; getters return what was set, or null or false by default.
 */
package com.ixberel.media17.model;

import com.ixberel.media17.modules.onboarding.model.CommentForcePromptModel;

public class OnBoardModel {

    private OnBoardBaseModel enterLivePrompt;
    private OnBoardBaseModel enterOtherLivePrompt;
    private OnBoardBaseModel viewForcePrompt;
    private OnBoardBaseModel commentPrompt;

    /**
     * The only field typed CommentForcePromptModel; changing it to OnBoardBaseModel, or the other
     * way round, means changing the field, getter and setter together.
     */
    private CommentForcePromptModel commentForcePrompt;
    private OnBoardBaseModel streamerIntroPrompt;
    private OnBoardBaseModel streamerFollowPrompt;
    /**
     * A plain boolean, so a value that was never set reads as false rather than null.
     */
    private boolean openGiftboxForFree100Point;

    /**
     * Getters and setters appear in a different order from the fields, but each pair reads and
     * writes only its own field.
     */
    public OnBoardBaseModel getEnterLivePrompt() {
        return enterLivePrompt;
    }

    public OnBoardBaseModel getCommentPrompt() {
        return commentPrompt;
    }

    public CommentForcePromptModel getCommentForcePrompt() {
        return commentForcePrompt;
    }

    public OnBoardBaseModel getStreamerIntroPrompt() {
        return streamerIntroPrompt;
    }

    public OnBoardBaseModel getEnterOtherLivePrompt() {
        return enterOtherLivePrompt;
    }

    public OnBoardBaseModel getStreamerFollowPrompt() {
        return streamerFollowPrompt;
    }

    public OnBoardBaseModel getViewForcePrompt() {
        return viewForcePrompt;
    }

    public boolean isOpenGiftboxForFree100Point() {
        return openGiftboxForFree100Point;
    }

    public void setOpenGiftboxForFree100Point(boolean openGiftboxForFree100Point) {
        this.openGiftboxForFree100Point = openGiftboxForFree100Point;
    }

    public void setCommentForcePrompt(CommentForcePromptModel commentForcePrompt) {
        this.commentForcePrompt = commentForcePrompt;
    }

    public void setCommentPrompt(OnBoardBaseModel commentPrompt) {
        this.commentPrompt = commentPrompt;
    }

    public void setViewForcePrompt(OnBoardBaseModel viewForcePrompt) {
        this.viewForcePrompt = viewForcePrompt;
    }

    public void setEnterLivePrompt(OnBoardBaseModel enterLivePrompt) {
        this.enterLivePrompt = enterLivePrompt;
    }

    public void setEnterOtherLivePrompt(OnBoardBaseModel enterOtherLivePrompt) {
        this.enterOtherLivePrompt = enterOtherLivePrompt;
    }

    public void setStreamerIntroPrompt(OnBoardBaseModel streamerIntroPrompt) {
        this.streamerIntroPrompt = streamerIntroPrompt;
    }

    public void setStreamerFollowPrompt(OnBoardBaseModel streamerFollowPrompt) {
        this.streamerFollowPrompt = streamerFollowPrompt;
    }
}
