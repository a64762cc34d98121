/*
 * Mutable holder for one chat-room row. Every field has a getter and a setter, so a row can be
 * filled field by field, whether it comes from a received message or from one being sent. The row
 * type is kept as an int with no link to the enum, so its meaning depends on ChatRoomMSGType
 * keeping its constant order.
 */
package com.ixberel.media17.model.pubnub;

/**
 * One message row of a clan or private chat room, built from a ChatMsgModel or from a message this
 * device is sending; type is an ordinal of ChatRoomMsgAdapter.ChatRoomMSGType.
 */
public class ChatRoomMsgModel {
    private int type;
    private int srcType;
    private String message;
    private String openID;
    private String avtarImage;
    private String senderID;
    /**
     * senderID and userID are separate fields with separate setters; neither is copied into the
     * other here.
     */
    private String userID;
    private String uuid;
    /**
     * A long with no unit fixed by this class; it is 0 until set.
     */
    private long timestamp;
    /**
     * Defaults to false, so only rows whose builder calls setPicFromCurrentDevice(true) report
     * true.
     */
    private boolean picFromCurrentDevice;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSrcType() {
        return srcType;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getAvtarImage() {
        return avtarImage;
    }

    public void setAvtarImage(String avtarImage) {
        this.avtarImage = avtarImage;
    }

    public String getSenderID() {
        return senderID;
    }

    public void setSenderID(String senderID) {
        this.senderID = senderID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isPicFromCurrentDevice() {
        return picFromCurrentDevice;
    }

    public void setPicFromCurrentDevice(boolean picFromCurrentDevice) {
        this.picFromCurrentDevice = picFromCurrentDevice;
    }
}
