/*
 * Plain holder for one video chat message: the acting user's display info, channel and device ids,
 * points, an action code, a push address and a request count. Every field has a matching getter
 * and setter, and nothing is checked, so unset ints read 0 and unset strings and display info read
 * null.
 */
package com.ixberel.media17.modules.videochat.model;

import com.ixberel.media17.model.DisplayInfo;

public class VideoChatMsgModel {

    private DisplayInfo displayUser;
    /**
     * Declared on one line; each stays 0 until its setter runs.
     */
    private int channelID, point, action, requestCount;
    private String deviceID, pushURL;


    public int getAction() {
        return action;
    }

    public int getChannelID() {
        return channelID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public DisplayInfo getDisplayUser() {
        return displayUser;
    }

    public int getPoint() {
        return point;
    }

    public String getPushURL() {
        return pushURL;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDisplayUser(DisplayInfo displayUser) {
        this.displayUser = displayUser;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPushURL(String pushURL) {
        this.pushURL = pushURL;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }
}
