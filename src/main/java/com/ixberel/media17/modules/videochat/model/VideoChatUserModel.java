/*
 * Pairs a user's display info with a raw int status and turns that status into a StatusType each
 * time it is read.
 */
package com.ixberel.media17.modules.videochat.model;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.DisplayInfo;

public class VideoChatUserModel {

    private DisplayInfo displayUser;
    private int status;

    /**
     * The SerializedName values match the ints that getStatus maps, but the status field itself is
     * stored as an int.
     */
    public enum StatusType {
        @SerializedName("0")
        WAIT_STREAMER_REPLY,
        @SerializedName("1")
        WAIT_VIEWER_REPLY,
        @SerializedName("2")
        ON_SERVICE,
        @SerializedName("3")
        NONE
    }

    public DisplayInfo getDisplayUser() {
        return displayUser;
    }

    /**
     * Maps 0, 1 and 2 to the first three constants, and any other value, such as 3 or -1, to NONE,
     * so the result is never null.
     */
    public StatusType getStatus() {
        StatusType statusType;
        switch (status) {
            case 0:
                statusType = StatusType.WAIT_STREAMER_REPLY;
                break;
            case 1:
                statusType = StatusType.WAIT_VIEWER_REPLY;
                break;
            case 2:
                statusType = StatusType.ON_SERVICE;
                break;
            default:
                statusType = StatusType.NONE;
                break;
        }
        return statusType;
    }

    public void setDisplayUser(DisplayInfo displayUser) {
        this.displayUser = displayUser;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
