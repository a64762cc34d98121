/*
 * Holds how one user is shown in lists, with a nested holder for the stream they are on that
 * decides whether they count as live. Fields that have no setter (showLiveSchedule, onliveInfo,
 * gloryroadInfo) can only get values through reflective deserialization. The follow fields stay
 * raw ints, and only showLiveSchedule is turned into a boolean here.
 */
package com.ixberel.media17.model;

import java.io.Serializable;

/**
 * How a user is shown in lists: ids, names, picture, level and glory road mode.
 */
public class DisplayInfo implements Serializable {
    /** The stream the user is on, when live. */
    public static class LiveInfo implements Serializable {
        /**
         * isLiveStreaming reads this public field directly rather than through the getter, so
         * renaming it means changing both places.
         */
        public String liveStreamID;

        public String getLiveStreamID() {
            return liveStreamID;
        }
    }

    private String userID;
    private String name;
    private String displayName;
    private String picture;
    private int level;
    private int gloryroadMode;
    /**
     * Kept as the int that was sent or set. No boolean mapping happens here, unlike
     * showLiveSchedule.
     */
    private int isFollowing;
    private int followRequestTime;
    private int showLiveSchedule; // 1: show the schedule button
    /**
     * Null when no live info was sent, which isLiveStreaming treats as not live.
     */
    private LiveInfo onliveInfo;
    private GloryRoadInfoModel gloryroadInfo;

    public String getUserID() {
        return userID;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPicture() {
        return picture;
    }

    public int getLevel() {
        return level;
    }

    public int getGloryroadMode() {
        return gloryroadMode;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIsFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(int isFollowing) {
        this.isFollowing = isFollowing;
    }

    public int getFollowRequestTime() {
        return followRequestTime;
    }

    public void setFollowRequestTime(int followRequestTime) {
        this.followRequestTime = followRequestTime;
    }

    /**
     * Only the exact value 1 gives true. The default 0, when the field is absent, and any other
     * number such as 2 give false.
     */
    public boolean getShowLiveSchedule() {
        return showLiveSchedule == 1;
    }

    public LiveInfo getOnliveInfo() {
        return onliveInfo;
    }

    /** Live when the user's live info names a stream. */
    public boolean isLiveStreaming() {
        // Each step is guarded in order, so a missing live info, a null id or an empty id all give
        // false. For example, liveStreamID "" gives false and "abc" gives true.
        return onliveInfo != null && onliveInfo.liveStreamID != null && !onliveInfo.liveStreamID.isEmpty();
    }

    public GloryRoadInfoModel getGloryroadInfo() {
        return gloryroadInfo;
    }
}
