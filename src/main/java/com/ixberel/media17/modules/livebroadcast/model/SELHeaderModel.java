/*
 * Holds a header of stream values together with an ArrayList of SELEventModel entries: creation
 * time, event count, host and streamer IPs, live stream ID, push URL, result, stream profile and a
 * contracted-streamer flag. Every accessor passes its field through unchanged, and most values are
 * kept as strings.
 */
package com.ixberel.media17.modules.livebroadcast.model;

import java.util.ArrayList;

public class SELHeaderModel {

    private String createTime;
    /**
     * The event count is a String set on its own, so nothing here keeps it equal to events.size().
     */
    private String eventSize;
    /**
     * Stored and returned by reference; null until setEvents runs.
     */
    private ArrayList<SELEventModel> events;
    private String hostIP;
    private String liveStreamID;
    private String pushURL;
    private String result;
    private int streamProfile;
    private String streamerIP;
    private boolean contractedStreamer;

    public String getCreateTime() {
        return createTime;
    }

    public String getEventSize() {
        return eventSize;
    }

    public ArrayList<SELEventModel> getEvents() {
        return events;
    }

    public String getHostIP() {
        return hostIP;
    }

    /**
     * The accessor name LiveStreamingID differs from the field name liveStreamID; both
     * getLiveStreamingID and setLiveStreamingID read and write that one field.
     */
    public String getLiveStreamingID() {
        return liveStreamID;
    }

    public String getPushURL() {
        return pushURL;
    }

    public String getResult() {
        return result;
    }

    public int getStreamProfile() {
        return streamProfile;
    }

    public String getStreamerIP() {
        return streamerIP;
    }

    public boolean isContractedStreamer() {
        return contractedStreamer;
    }

    public void setContractedStreamer(boolean contractedStreamer) {
        this.contractedStreamer = contractedStreamer;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEventSize(String eventSize) {
        this.eventSize = eventSize;
    }

    public void setEvents(ArrayList<SELEventModel> events) {
        this.events = events;
    }

    public void setHostIP(String hostIP) {
        this.hostIP = hostIP;
    }

    public void setLiveStreamingID(String liveStreamingID) {
        this.liveStreamID = liveStreamingID;
    }

    public void setPushURL(String pushURL) {
        this.pushURL = pushURL;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStreamProfile(int streamProfile) {
        this.streamProfile = streamProfile;
    }

    public void setStreamerIP(String streamerIP) {
        this.streamerIP = streamerIP;
    }
}
