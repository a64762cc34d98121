/*
 * Mutable holder that pairs a request ID and a live stream ID with the requesting user. The user
 * is given both as flat ID and picture fields and as a nested UserModel, with a getter and setter
 * for each.
 */
package com.ixberel.media17.model;

public class BlabCallinRequestUserModel {

    private String openID;
    private String requestID;
    private String userID;
    private String liveStreamID;
    private String picURL;
    private int isVerified;
    /**
     * Kept apart from the flat userID, openID and picURL fields, and no setter keeps them in step,
     * so updating one side leaves the other as it was.
     */
    private UserModel userInfo;

    public int getIsVerified() {
        return isVerified;
    }

    public String getLiveStreamID() {
        return liveStreamID;
    }

    public String getOpenID() {
        return openID;
    }

    public String getPicURL() {
        return picURL;
    }

    public String getRequestID() {
        return requestID;
    }

    public String getUserID() {
        return userID;
    }

    public UserModel getUserInfo() {
        return userInfo;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public void setLiveStreamID(String liveStreamID) {
        this.liveStreamID = liveStreamID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserInfo(UserModel userInfo) {
        this.userInfo = userInfo;
    }
}
