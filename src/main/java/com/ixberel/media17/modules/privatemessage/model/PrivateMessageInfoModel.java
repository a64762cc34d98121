/*
 * Describes one private-message chat: room id, frame, receiver display info, a raw status code and
 * an expired time. getStatus turns the raw integer into the Status enum. The three constants form
 * a separate set of numeric codes.
 */
package com.ixberel.media17.modules.privatemessage.model;

import com.ixberel.media17.model.DisplayInfo;

public class PrivateMessageInfoModel {
    private String chatRoomID;
    private String chatFrame;
    private DisplayInfo receiverInfo;
    /**
     * Raw code with no setter; callers read it only as an enum through getStatus.
     */
    private int status;
    private int expiredTime;

    /**
     * These codes sit in the 24000 range, apart from the 0 to 4 values that getStatus maps.
     */
    public static final int PM_NOT_FOUND = 24000;
    public static final int PM_EXPIRED   = 24001;
    public static final int PM_BLOCKED   = 24002;

    public String getChatFrame() {
        return chatFrame;
    }

    public String getChatRoomID() {
        return chatRoomID;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public DisplayInfo getReceiverInfo() {
        return receiverInfo;
    }

    public Status getStatus() {
        // Maps 0 to 4 in enum order; for example 2 gives EXPIRED and 3 gives BLOCK. Any other
        // value, such as 5 or -1, falls through to NONE, the same as 0.
        switch (status){
            case 0:
                return Status.NONE;
            case 1:
                return Status.NORMAL;
            case 2:
                return Status.EXPIRED;
            case 3:
                return Status.BLOCK;
            case 4:
                return Status.GENERAL;

        }
        return Status.NONE;
    }

    public void setChatFrame(String chatFrame) {
        this.chatFrame = chatFrame;
    }

    public void setChatRoomID(String chatRoomID) {
        this.chatRoomID = chatRoomID;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setReceiverInfo(DisplayInfo receiverInfo) {
        this.receiverInfo = receiverInfo;
    }

    public enum Status{
        NONE,
        NORMAL,
        EXPIRED,
        BLOCK,
        GENERAL
    }
}
