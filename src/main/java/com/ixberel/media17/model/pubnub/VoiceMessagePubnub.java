/*
 * Holds one voice message record as plain mutable data: identifiers for the message, notification,
 * user and source, plus media type, read value, timestamp, source type, URL and duration. Every
 * field is public and also has a plain getter and setter. Direct field access and the accessors
 * therefore read and write the same state. Nothing is validated, so unset fields keep Java's
 * defaults of null or zero.
 */
package com.ixberel.media17.model.pubnub;

public class VoiceMessagePubnub {

    public String messageID;
    public String notifID;
    public String userID;
    public int mediaType;
    /**
     * Stored as an int, not a boolean; no range of values is enforced here.
     */
    public int read;
    /**
     * A long, unlike the other numeric fields; its unit is not fixed by this class.
     */
    public long timestamp;
    public int srcType;
    public String srcID;
    public String url;
    public int duration;

    public int getDuration() {
        return duration;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getMessageID() {
        return messageID;
    }

    public String getNotifID() {
        return notifID;
    }

    public int getRead() {
        return read;
    }

    public String getSrcID() {
        return srcID;
    }

    public int getSrcType() {
        return srcType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    public String getUserID() {
        return userID;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setNotifID(String notifID) {
        this.notifID = notifID;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setSrcID(String srcID) {
        this.srcID = srcID;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
