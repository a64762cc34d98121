/*
 * Holds one received voice message with a getter and setter per field, except the two glory-road
 * fields, which only have getters. Play progress is stored as a plain int meant to hold a Read
 * ordinal, not as a Read.
 */
package com.ixberel.media17.model;

/**
 * One received voice message as listed in the room: who sent it, where to play it from, and how
 * far it has been played (a {@link Read} ordinal).
 */
public class VoiceMessageReceiveItemModel {

    /**
     * The stored value is an ordinal, so NO is 0, STARTED is 1 and ENDED is 2; inserting or
     * reordering constants changes what stored values mean.
     */
    public enum Read {
        NO,
        STARTED,
        ENDED
    }

    private String displayName;
    private int level;
    private String picture;
    private String userID;
    private int duration;
    private String messageID;
    private String url;
    /**
     * Starts at 0, NO's ordinal, so a message counts as unplayed until setRead is called.
     */
    private int read = Read.NO.ordinal();
    private int gloryroadMode;
    private GloryRoadInfoModel gloryroadInfo;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRead() {
        return read;
    }

    /**
     * Takes any int; pass Read.X.ordinal() to keep the value within 0 to 2.
     */
    public void setRead(int read) {
        this.read = read;
    }

    public int getGloryroadMode() {
        return gloryroadMode;
    }

    public GloryRoadInfoModel getGloryroadInfo() {
        return gloryroadInfo;
    }
}
