package com.ixberel.media17.model;

/**
 * One entry of the points-spent log: what was bought (giftInfo) and for whom. Timestamps are in
 * seconds.
 */
public class PointUsageModel {
    private String type;
    private int point;
    private long timestamp;
    private UserModel userInfo;
    private GiftModel giftInfo;

    public String getType() {
        return type;
    }

    public int getPoint() {
        return point;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public UserModel getUserInfo() {
        return userInfo;
    }

    public GiftModel getGiftInfo() {
        return giftInfo;
    }
}
