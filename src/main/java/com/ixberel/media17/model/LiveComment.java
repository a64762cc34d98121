package com.ixberel.media17.model;

/** One comment of a live stream as the old broadcast screen lists it: who wrote what, when, and its colour and system kind. */
public class LiveComment {

    private String liveStreamChatID;
    private UserModel userInfo;
    private String message;
    private String colorCode;
    private int timestamp;
    private int isSystem;

    public String getLiveStreamChatID() {
        return liveStreamChatID;
    }

    public UserModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserModel userInfo) {
        this.userInfo = userInfo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getColorCode() {
        return colorCode;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getIsSystem() {
        return isSystem;
    }
}
