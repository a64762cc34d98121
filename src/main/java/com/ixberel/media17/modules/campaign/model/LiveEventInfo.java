/*
 * Plain holder for a live event's id, info interval and rank, with no checks; unset fields read as
 * 0.
 */
package com.ixberel.media17.modules.campaign.model;

public class LiveEventInfo {
    private int eventID;
    private int liveInfoInterval;
    private int rank;

    public int getEventID() {
        return eventID;
    }

    public int getLiveInfoInterval() {
        return liveInfoInterval;
    }

    public int getRank() {
        return rank;
    }

    public void setEventID(int eventID) {
        this.eventID = eventID;
    }

    public void setLiveInfoInterval(int liveInfoInterval) {
        this.liveInfoInterval = liveInfoInterval;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
