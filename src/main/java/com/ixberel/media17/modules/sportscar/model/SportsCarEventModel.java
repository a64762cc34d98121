/*
 * Plain data holder for one event: its ID plus three integer timing values (start time, bet end
 * time and close delay), each stored and returned unchanged.
 */
package com.ixberel.media17.modules.sportscar.model;

public class SportsCarEventModel {

    private int betEndTime;
    private int closeDelay;
    private int eventID;
    private int startTime;

    public int getBetEndTime() {
        return betEndTime;
    }
    public int getCloseDelay() {
        return closeDelay;
    }
    public int getEventID() {
        return eventID;
    }
    public int getStartTime() {
        return startTime;
    }
    public void setBetEndTime(int betEndTime) {
        this.betEndTime = betEndTime;
    }
    public void setCloseDelay(int closeDelay) {
        this.closeDelay = closeDelay;
    }
    public void setEventID(int eventID) {
        this.eventID = eventID;
    }
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

}
