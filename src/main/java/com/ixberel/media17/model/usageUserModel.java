/*
 * Links one logsModel record with a GameListUserModel held as toUserInfo; both are plain
 * references set and read through accessors.
 */
package com.ixberel.media17.model;

public class usageUserModel {

    private logsModel log;
    private GameListUserModel toUserInfo;

    public logsModel getLog() {
        return log;
    }

    public GameListUserModel getToUserInfo() {
        return toUserInfo;
    }

    public void setLog(logsModel log) {
        this.log = log;
    }

    public void setToUserInfo(GameListUserModel toUserInfo) {
        this.toUserInfo = toUserInfo;
    }
}
