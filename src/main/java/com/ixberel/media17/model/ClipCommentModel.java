/*
 * Holds one comment on a clip: the clip and comment ids, text, creation time and the author's id,
 * with an embedded UserInfoBean copy of the author's profile. It has no parsing or logic of its
 * own; every accessor only reads or writes its field.
 */
package com.ixberel.media17.model;

public class ClipCommentModel {

    /**
     * Plain int that stays 0 until set; nothing here converts it.
     */
    private int createdAt;
    private String userID;
    /**
     * May be null. It carries user data beside userID, and nothing in this class keeps the two ids
     * consistent.
     */
    private UserInfoBean userInfo;
    private String comment;
    private String commentID;
    private String clipID;

    public String getClipID() {
        return clipID;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentID() {
        return commentID;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public String getUserID() {
        return userID;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setClipID(String clipID) {
        this.clipID = clipID;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Author snapshot attached to a comment. Its two LiveInfo references reuse UserModel's nested
     * type and stay null until set.
     */
    public static class UserInfoBean {

        private String userID;
        private String displayName;
        private String name;
        private String picture;
        /**
         * Stored as a raw int; nothing in this class maps it to true or false.
         */
        private int isFollowing;
        private int level;
        private int followRequestTime;
        /**
         * Kept as free text; no values are checked or mapped here.
         */
        private String privacyMode;
        private UserModel.LiveInfo onliveInfo;
        private UserModel.LiveInfo watchLiveInfo;
        /**
         * Raw int with no mapping in this class, unlike ClanInfoModel's relation, which has an
         * enum reader.
         */
        private int clanStatus;
        /**
         * Held as an int, written through setLiveStreamID under a differently named parameter.
         */
        private int liveStreamID;

        public int getClanStatus() {
            return clanStatus;
        }

        public String getDisplayName() {
            return displayName;
        }

        public int getFollowRequestTime() {
            return followRequestTime;
        }

        public int getIsFollowing() {
            return isFollowing;
        }

        public int getLevel() {
            return level;
        }

        public int getLiveStreamID() {
            return liveStreamID;
        }

        public String getName() {
            return name;
        }

        public UserModel.LiveInfo getOnliveInfo() {
            return onliveInfo;
        }

        public String getPicture() {
            return picture;
        }

        public String getPrivacyMode() {
            return privacyMode;
        }

        public String getUserID() {
            return userID;
        }

        public UserModel.LiveInfo getWatchLiveInfo() {
            return watchLiveInfo;
        }

        public void setClanStatus(int clanStatus) {
            this.clanStatus = clanStatus;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setFollowRequestTime(int followRequestTime) {
            this.followRequestTime = followRequestTime;
        }

        public void setIsFollowing(int isFollowing) {
            this.isFollowing = isFollowing;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLiveStreamID(int streamID) {
            this.liveStreamID = streamID;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOnliveInfo(UserModel.LiveInfo onliveInfo) {
            this.onliveInfo = onliveInfo;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setPrivacyMode(String privacyMode) {
            this.privacyMode = privacyMode;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public void setWatchLiveInfo(UserModel.LiveInfo watchLiveInfo) {
            this.watchLiveInfo = watchLiveInfo;
        }
    }
}
