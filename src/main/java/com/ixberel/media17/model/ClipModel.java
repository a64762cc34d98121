/*
 * Describes one clip: ids, media URLs, counters, caption, author and optional vote and tag data,
 * and serves as an adapter item through AdapterData. Identity follows clipID alone, with hashCode
 * kept in line with equals. Two stored ints are exposed as enums: displayType as LIKE or VOTE and
 * visibility as PUBLIC or PRIVATE. The class implements Serializable, as do its inner ClipTag and
 * ClipVoteInfo types.
 */
package com.ixberel.media17.model;

import android.text.TextUtils;

import com.fenvolor.core.ui.view.recyclerview.AdapterData;

import java.io.Serializable;

public class ClipModel implements Serializable, AdapterData {

    private String clipID;
    private String userID;
    private String videoURL;
    private String imageURL;
    private int duration;
    private int type;
    private int collected;
    private String caption;
    private int likeCount;
    private int createdAt;
    private int viewCount;
    private int commentCount;
    private int pinToTop;
    private float ratio;
    /**
     * Public, so it can be changed directly as well as through setHasLiked; geHasLiked returns it.
     */
    public boolean hasLiked;
    private int displayType = 0; // 0: like, otherwise vote
    private ClipVoteInfo clipVoteInfo;
    private ClipTag tag;
    private UserModel userInfo;
    /**
     * Defaults to 0, which getVisibility treats as PUBLIC.
     */
    private int visibility;

    /**
     * Identity is clipID alone. If either id is null or empty the result is false, unless a clip
     * is compared with itself. Subclasses such as drafts compare equal to plain clips with the
     * same id.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj != null && obj instanceof ClipModel) {
            ClipModel object = (ClipModel) obj;
            String id = object.getClipID();

            if (!TextUtils.isEmpty(clipID) && !TextUtils.isEmpty(id)) {
                return clipID.equals(id);
            }
        }

        return false;
    }

    /**
     * Null and empty ids share hash 0. This stays consistent with equals because equal clips are
     * either the same object or share the same non-empty id.
     */
    @Override
    public int hashCode() {
        return TextUtils.isEmpty(clipID) ? 0 : clipID.hashCode();
    }

    /**
     * Reports the constant 1 as this item's adapter type.
     */
    @Override
    public int viewHolderType() {
        return 1;
    }

    public boolean geHasLiked() {
        return hasLiked;
    }

    public String getCaption() {
        return caption;
    }

    public String getClipID() {
        return clipID;
    }

    public ClipVoteInfo getClipVoteInfo() {
        return clipVoteInfo;
    }

    public int getCollected() {
        return collected;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    /**
     * Example: stored 0 gives LIKE; 1, 5 or -1 all give VOTE.
     */
    public DisplayType getDisplayType() {
        return displayType == 0 ? DisplayType.LIKE : DisplayType.VOTE;
    }

    public int getDuration() {
        return duration;
    }

    public String getImageURL() {
        return imageURL;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getPinToTop() {
        return pinToTop;
    }

    public float getRatio() {
        return ratio;
    }

    public ClipTag getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public UserModel getUserInfo() {
        return userInfo;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public int getViewCount() {
        return viewCount;
    }

    /**
     * Only 2 gives PRIVATE; 1, the unset default 0 and any other number give PUBLIC.
     */
    public Visibility getVisibility() {
        return (visibility == 2) ? Visibility.PRIVATE : Visibility.PUBLIC;
    }

    /**
     * Decided by runtime class, so any DraftClipModel instance counts as a draft, even one sharing
     * a clipID with a published clip.
     */
    public boolean isDraft() {
        return this instanceof DraftClipModel;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setClipID(String clipID) {
        this.clipID = clipID;
    }

    public void setClipVoteInfo(ClipVoteInfo clipVoteInfo) {
        this.clipVoteInfo = clipVoteInfo;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHasLiked(boolean hasLiked) {
        this.hasLiked = hasLiked;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setPinToTop(int pinToTop) {
        this.pinToTop = pinToTop;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setTag(ClipTag tag) {
        this.tag = tag;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserInfo(UserModel userInfo) {
        this.userInfo = userInfo;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * Stores the enum's number, 1 or 2; a null argument throws NullPointerException.
     */
    public void setVisibility(Visibility visibility) {
        this.visibility = visibility.getValue();
    }

    public enum DisplayType {
        LIKE, VOTE
    }

    /**
     * These numbers are what the visibility field stores; getVisibility reads only 2 as PRIVATE.
     */
    public enum Visibility {
        PUBLIC(1), PRIVATE(2);

        private final int value;

        Visibility(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Non-static inner class: each instance holds a hidden reference to its enclosing ClipModel.
     * It needs an outer instance to be created, and serializing a tag also serializes that clip.
     */
    public class ClipTag implements Serializable {
        private String color;
        private I18TokenModel token;

        public String getColor() {
            return color;
        }

        public I18TokenModel getToken() {
            return token;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setToken(I18TokenModel token) {
            this.token = token;
        }
    }

    /**
     * Also inner and non-static, with the same link to its enclosing clip; voteCount starts at 0
     * and hasVoted at false.
     */
    public class ClipVoteInfo implements Serializable {

        private int voteCount;
        private boolean hasVoted;
        public int getVoteCount() {
            return voteCount;
        }

        public boolean isHasVoted() {
            return hasVoted;
        }

        public void setHasVoted(boolean hasVoted) {
            this.hasVoted = hasVoted;
        }

        public void setVoteCount(int voteCount) {
            this.voteCount = voteCount;
        }
    }
}
