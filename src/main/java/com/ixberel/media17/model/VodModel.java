package com.ixberel.media17.model;

import java.io.Serializable;
import java.util.List;

/**
 * One video on demand; NonscheduledVods only holds a list of these. Times are epoch seconds.
 */
public class VodModel implements Serializable {
    private String vodID;
    private String title;
    private String imageURL;
    private String vodURL;
    private int duration;
    private UserModel userInfo;
    private long scheduleStartTime;
    private long scheduleEndTime;
    private long expiredTime;
    private String regionMode;
    private List<String> regions;
    // 1 when the video is a scheduled program
    private int isScheduled;

    public String getVodID() {
        return vodID;
    }

    public String getTitle() {
        return title;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getVodURL() {
        return vodURL;
    }

    public int getDuration() {
        return duration;
    }

    public UserModel getUserInfo() {
        return userInfo;
    }

    public int getIsScheduled() {
        return isScheduled;
    }

    public long getScheduleStartTime() {
        return scheduleStartTime;
    }

    public long getScheduleEndTime() {
        return scheduleEndTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getRegionMode() {
        return regionMode;
    }

    public List<String> getRegions() {
        return regions;
    }
}
